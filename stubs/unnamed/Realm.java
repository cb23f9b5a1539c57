/*
 * Stand-in for Realm (io.realm.Realm), under the names SocialLocalBeanRealmProxy uses, plus the
 * few calls LocalStorage makes (Realm's native library can't load on a desktop JVM, and Realm 10's
 * internals differ from what the proxy calls). One store kept in memory for the life of the process:
 * SocialLocalBean objects live in a Table and are written and read through SocialLocalBeanRealmProxy's
 * own copy, insert and detached-copy paths, schema and column info; other stored classes are kept as
 * plain copies of their fields.
 */
package unnamed;

import io.realm.internal.OsObject;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm extends BaseRealm {

    private static final OsSchemaInfo SCHEMA_INFO =
            new OsSchemaInfo(Collections.singletonList(SocialLocalBeanRealmProxy.getSchemaInfo()));
    private static final ColumnInfoBase BEAN_COLUMNS = SocialLocalBeanRealmProxy.createColumnInfo(SCHEMA_INFO);
    private static final Table BEAN_TABLE =
            new Table(SCHEMA_INFO.getObjectSchemaInfo(SocialLocalBeanRealmProxy.getSimpleClassName()));
    /**
     * Any class other than SocialLocalBean is accepted here with no schema check, unlike Realm,
     * which throws for a class that is not part of its schema.
     */
    private static final Map<Class<?>, List<RealmModel>> PLAIN = new HashMap<>();
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();

    private final Schema schema = new Schema();

    private Realm() {
        super("default.realm");
    }

    /** This thread's open handle on the store. */
    public static Realm getDefaultInstance() {
        Realm realm = INSTANCES.get();
        if (realm == null || realm.isClosed()) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        return realm;
    }

    /** The column indexes of the stored classes. */
    public final class Schema {
        public ColumnInfoBase getColumnInfo(Class<? extends RealmModel> clazz) {
            requireProxied(clazz);
            return BEAN_COLUMNS;
        }
    }

    public Schema getSchema() {
        return schema;
    }

    /** The table of a class stored through its proxy. */
    public Table getTable(Class<? extends RealmModel> clazz) {
        requireProxied(clazz);
        return BEAN_TABLE;
    }

    /** Creates a stored object on a new row. */
    public <E extends RealmModel> E createObjectInternal(Class<E> clazz, boolean acceptDefaultValue, List<String> excludeFields) {
        checkIfValid();
        Table table = getTable(clazz);
        return proxyFor(clazz, OsObject.createRow(table), acceptDefaultValue, excludeFields);
    }

    /** Copies an object into the store and returns the stored object. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        if (object instanceof SocialLocalBean) {
            return (E) SocialLocalBeanRealmProxy.copyOrUpdate(this, (SocialLocalBean) object, false,
                    new HashMap<RealmModel, RealmObjectProxy>());
        }
        E copy = plainCopy(object);
        synchronized (PLAIN) {
            plain(object.getClass()).add(copy);
        }
        return copy;
    }

    /** Writes an object into the store without returning a stored object. */
    public void insert(RealmModel object) {
        checkIfValid();
        if (object instanceof SocialLocalBean) {
            SocialLocalBeanRealmProxy.insert(this, (SocialLocalBean) object, new HashMap<RealmModel, Long>());
        } else {
            copyToRealm(object);
        }
    }

    /** The stored objects of a class, in the order they were stored. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> findAll(Class<E> clazz) {
        checkIfValid();
        if (isProxied(clazz)) {
            List<E> result = new ArrayList<>();
            for (long rowIndex : BEAN_TABLE.getRowIndexes()) {
                result.add(proxyFor(clazz, rowIndex, false, Collections.<String>emptyList()));
            }
            return result;
        }
        synchronized (PLAIN) {
            return new ArrayList<>((List<E>) (List<?>) plain(clazz));
        }
    }

    /** A copy of a stored object that no longer reads from or writes to the store. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkIfValid();
        if (object instanceof SocialLocalBean) {
            return (E) SocialLocalBeanRealmProxy.createDetachedCopy((SocialLocalBean) object, 0, Integer.MAX_VALUE,
                    new HashMap<RealmModel, CacheData<RealmModel>>());
        }
        // An object that is not stored through a proxy is still copied here, by reflection,
        // whereas Realm throws when asked to copy an unmanaged object.
        return plainCopy(object);
    }

    /** Removes a stored object from the store. */
    public void deleteFromRealm(RealmModel object) {
        checkIfValid();
        if (object instanceof RealmObjectProxy) {
            Row row = ((RealmObjectProxy) object).getProxyState().getRow();
            row.getTable().removeRow(row.getIndex());
            return;
        }
        synchronized (PLAIN) {
            List<RealmModel> stored = plain(object.getClass());
            for (int i = 0; i < stored.size(); i++) {
                if (stored.get(i) == object) {
                    stored.remove(i);
                    return;
                }
            }
        }
    }

    /** Removes every stored object of a class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        if (isProxied(clazz)) {
            BEAN_TABLE.clear();
            return;
        }
        synchronized (PLAIN) {
            plain(clazz).clear();
        }
    }

    /** Removes every stored object. */
    public void deleteAll() {
        checkIfValid();
        BEAN_TABLE.clear();
        synchronized (PLAIN) {
            PLAIN.clear();
        }
    }

    private <E extends RealmModel> E proxyFor(Class<E> clazz, long rowIndex, boolean acceptDefaultValue,
                                              List<String> excludeFields) {
        RealmObjectContext context = objectContext.get();
        context.set(this, new Row(BEAN_TABLE, rowIndex), BEAN_COLUMNS, acceptDefaultValue, excludeFields);
        try {
            return clazz.cast(new SocialLocalBeanRealmProxy());
        } finally {
            context.clear();
        }
    }

    private static boolean isProxied(Class<?> clazz) {
        return SocialLocalBean.class.isAssignableFrom(clazz);
    }

    private static void requireProxied(Class<?> clazz) {
        if (!isProxied(clazz)) {
            throw new IllegalArgumentException(clazz.getName() + " is not stored through a proxy.");
        }
    }

    private static List<RealmModel> plain(Class<?> clazz) {
        List<RealmModel> stored = PLAIN.get(clazz);
        if (stored == null) {
            stored = new ArrayList<>();
            PLAIN.put(clazz, stored);
        }
        return stored;
    }

    /** A new object of the same class holding the same field values. */
    @SuppressWarnings("unchecked")
    private static <E> E plainCopy(E source) {
        try {
            Constructor<?> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            Object copy = constructor.newInstance();
            for (Class<?> type = source.getClass(); type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(source));
                    }
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't copy " + source.getClass().getName(), e);
        }
    }
}
