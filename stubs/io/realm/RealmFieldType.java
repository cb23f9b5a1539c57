/*
 * Stand-in for Realm's io.realm.RealmFieldType (Realm's native library can't load on a desktop JVM):
 * the column types the stored models declare, used by the in-memory Realm stand-in.
 */
package io.realm;

public enum RealmFieldType {
    /**
     * Only two column types, where Realm's enum has many more.
     */
    INTEGER,
    STRING
}
