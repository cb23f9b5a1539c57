/*
 * Stand-in for Realm's io.realm.internal.Table (Realm's native library can't load on a desktop JVM):
 * the rows of one stored class, kept in memory for the life of the process. A row index stays the
 * same until its row is removed. The "native pointer" is a number that finds the table again, so the
 * static native* setters the model proxies call reach the right table.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Table {

    private static final Map<Long, Table> TABLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);

    private final long nativePtr;
    private final OsObjectSchemaInfo schema;
    private final Map<Long, Object[]> rows = new LinkedHashMap<>();
    private long nextRowIndex;

    public Table(OsObjectSchemaInfo schema) {
        this.schema = schema;
        this.nativePtr = NEXT_POINTER.getAndIncrement();
        TABLES.put(nativePtr, this);
    }

    public long getNativePtr() {
        return nativePtr;
    }

    /** The table's name: the stored class's schema name. */
    public String getName() {
        return schema.getClassName();
    }

    synchronized long addRow() {
        List<OsObjectSchemaInfo.Property> properties = schema.getProperties();
        Object[] values = new Object[properties.size()];
        for (int i = 0; i < values.length; i++) {
            OsObjectSchemaInfo.Property property = properties.get(i);
            // Only required integer columns get a starting value; a required string starts as null
            // here, where Realm gives it an empty string.
            if (property.required && property.type == RealmFieldType.INTEGER) {
                values[i] = 0L;
            }
        }
        long rowIndex = nextRowIndex++;
        rows.put(rowIndex, values);
        return rowIndex;
    }

    public synchronized List<Long> getRowIndexes() {
        return new ArrayList<>(rows.keySet());
    }

    public synchronized boolean hasRow(long rowIndex) {
        return rows.containsKey(rowIndex);
    }

    public synchronized void removeRow(long rowIndex) {
        rows.remove(rowIndex);
    }

    public synchronized void clear() {
        rows.clear();
    }

    public synchronized long getLong(long columnIndex, long rowIndex) {
        return (Long) row(rowIndex)[(int) columnIndex];
    }

    public synchronized String getString(long columnIndex, long rowIndex) {
        return (String) row(rowIndex)[(int) columnIndex];
    }

    /** Sets a long value. */
    public synchronized void setLong(long columnIndex, long rowIndex, long value, boolean isDefault) {
        // isDefault is ignored here, as in the other setters, whereas Realm passes it on to its
        // native store.
        row(rowIndex)[(int) columnIndex] = value;
    }

    /** Sets a string value. */
    public synchronized void setString(long columnIndex, long rowIndex, String value, boolean isDefault) {
        row(rowIndex)[(int) columnIndex] = value;
    }

    /** Sets null. */
    public synchronized void setNull(long columnIndex, long rowIndex, boolean isDefault) {
        // The null is stored even in a required column, which Realm refuses with an exception.
        row(rowIndex)[(int) columnIndex] = null;
    }

    private Object[] row(long rowIndex) {
        Object[] values = rows.get(rowIndex);
        if (values == null) {
            throw new IllegalStateException("Row " + rowIndex + " of '" + getName() + "' has been removed.");
        }
        return values;
    }

    public static void nativeSetLong(long nativePtr, long columnIndex, long rowIndex, long value, boolean isDefault) {
        TABLES.get(nativePtr).setLong(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetString(long nativePtr, long columnIndex, long rowIndex, String value, boolean isDefault) {
        TABLES.get(nativePtr).setString(columnIndex, rowIndex, value, isDefault);
    }

    public static void nativeSetNull(long nativePtr, long columnIndex, long rowIndex, boolean isDefault) {
        TABLES.get(nativePtr).setNull(columnIndex, rowIndex, isDefault);
    }
}
