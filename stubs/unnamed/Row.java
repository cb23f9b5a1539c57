/*
 * Stand-in for Realm's Row, under the names SocialLocalBeanRealmProxy uses (Realm's native
 * library can't load on a desktop JVM): one row of an in-memory Table.
 */
package unnamed;

import io.realm.internal.Table;

public class Row {

    private final Table table;
    private final long index;

    public Row(Table table, long index) {
        this.table = table;
        this.index = index;
    }

    /** The row's table. */
    public Table getTable() {
        return table;
    }

    /** The row's index in its table. */
    public long getIndex() {
        return index;
    }

    /** Reads a long column. */
    public long getLong(long columnIndex) {
        return table.getLong(columnIndex, index);
    }

    /** Reads a string column. */
    public String getString(long columnIndex) {
        return table.getString(columnIndex, index);
    }

    public void setLong(long columnIndex, long value) {
        table.setLong(columnIndex, index, value, false);
    }

    public void setString(long columnIndex, String value) {
        table.setString(columnIndex, index, value, false);
    }

    /** Sets the column to null. */
    public void setNull(long columnIndex) {
        table.setNull(columnIndex, index, false);
    }

    public boolean isAttached() {
        return table.hasRow(index);
    }
}
