/*
 * Stand-in for Realm's io.realm.internal.OsObjectSchemaInfo (Realm's native library can't load on a
 * desktop JVM): the persisted properties of one stored class, in declaration order. The position of a
 * property is its column index in the stand-in's Table.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OsObjectSchemaInfo {

    /** One persisted property: its name, type and whether it may not hold null. */
    public static final class Property {
        public final String name;
        public final RealmFieldType type;
        public final boolean required;

        Property(String name, RealmFieldType type, boolean required) {
            this.name = name;
            this.type = type;
            this.required = required;
        }
    }

    private final String className;
    private final List<Property> properties;

    private OsObjectSchemaInfo(String className, List<Property> properties) {
        this.className = className;
        this.properties = Collections.unmodifiableList(properties);
    }

    public String getClassName() {
        return className;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** The column index of the named property, or -1 when the class has no such property. */
    public long getColumnIndex(String name) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static class Builder {
        private final String className;
        private final List<Property> properties;

        public Builder(String className, int persistedPropertyCapacity, int computedPropertyCapacity) {
            this.className = className;
            this.properties = new ArrayList<>(persistedPropertyCapacity);
        }

        public Builder addPersistedProperty(String name, RealmFieldType type, boolean isPrimaryKey,
                                            boolean isIndexed, boolean isRequired) {
            // isPrimaryKey and isIndexed are dropped, so two rows may share a primary key here,
            // whereas Realm refuses a duplicate primary key with an exception.
            properties.add(new Property(name, type, isRequired));
            return this;
        }

        public OsObjectSchemaInfo build() {
            return new OsObjectSchemaInfo(className, new ArrayList<>(properties));
        }
    }
}
