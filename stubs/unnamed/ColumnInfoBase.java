/*
 * Stand-in for Realm's ColumnInfo, under the names SocialLocalBeanRealmProxy uses (Realm's native
 * library can't load on a desktop JVM): the base of a stored class's column indexes.
 */
package unnamed;

import io.realm.internal.OsObjectSchemaInfo;

public abstract class ColumnInfoBase {

    /**
     * Records nothing, unlike Realm's ColumnInfo, which keeps a map of column details.
     */
    protected ColumnInfoBase(int columnCount) {
    }

    protected ColumnInfoBase(ColumnInfoBase src, boolean mutable) {
    }

    /** The index of the named column. */
    protected final long addColumnDetails(String javaName, String columnName, OsObjectSchemaInfo objectSchemaInfo) {
        long index = objectSchemaInfo.getColumnIndex(columnName);
        if (index < 0) {
            throw new IllegalStateException("'" + objectSchemaInfo.getClassName() + "' has no column '" + columnName + "'.");
        }
        return index;
    }

    protected abstract ColumnInfoBase copy(boolean mutable);

    protected abstract void copyColumnInfo(ColumnInfoBase src, ColumnInfoBase dst);
}
