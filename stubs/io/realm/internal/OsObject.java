/*
 * Stand-in for Realm's io.realm.internal.OsObject (Realm's native library can't load on a desktop JVM):
 * creates a row in an in-memory Table.
 */
package io.realm.internal;

public class OsObject {

    private OsObject() {
    }

    /** Adds a row holding each column's empty value and returns its row index. */
    public static long createRow(Table table) {
        return table.addRow();
    }
}
