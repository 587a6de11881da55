// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

import android.os.Handler;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The objects of one configuration (one path), shared by every Realm opened on it: a table of
 * stored objects per model class. Fields are read and written by reflection over the model's
 * own fields (static, transient and @Ignore fields are not stored).
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    static synchronized RealmStore forPath(String path) {
        RealmStore store = STORES.get(path);
        if (store == null) {
            store = new RealmStore();
            STORES.put(path, store);
        }
        return store;
    }

    /** Held by the Realm in a write transaction: one writer at a time. */
    final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private final Set<Object> live = Collections.newSetFromMap(new IdentityHashMap<>());
    final List<RealmObject> watched = new ArrayList<>();
    /** Changes on every add and delete and on every commit; results re-run their query when it moved. */
    volatile int version;

    // ----- reflection over the models

    static List<Field> fields(Class<?> type) {
        List<Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Ignore.class) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field field(Class<?> type, String name) {
        for (Field f : fields(type)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + type.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> type) {
        try {
            Constructor<E> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + type.getName(), e);
        }
    }

    /** The object's field values, collections copied, to compare later. */
    static Object[] values(Object obj) {
        List<Field> fields = fields(obj.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = get(fields.get(i), obj);
            values[i] = v instanceof Collection ? new ArrayList<>((Collection<?>) v) : v;
        }
        return values;
    }

    /** Stored models compare by identity, other values by equals (lists element by element). */
    static boolean same(Object a, Object b) {
        if (a instanceof RealmModel || b instanceof RealmModel) {
            return a == b;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!same(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return Objects.equals(a, b);
    }

    static boolean same(Object[] a, Object[] b) {
        for (int i = 0; i < a.length; i++) {
            if (!same(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    // ----- reads

    synchronized boolean isLive(Object obj) {
        return live.contains(obj);
    }

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> table(Class<E> type) {
        List<RealmModel> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>((List<E>) table);
    }

    synchronized RealmModel find(Class<?> type, Field primaryKey, Object key) {
        List<RealmModel> table = tables.get(type);
        if (table != null) {
            for (RealmModel obj : table) {
                if (RealmQuery.equal(get(primaryKey, obj), key)) {
                    return obj;
                }
            }
        }
        return null;
    }

    // ----- writes (the caller holds the write transaction)

    synchronized void add(Realm realm, RealmModel obj) {
        List<RealmModel> table = tables.get(obj.getClass());
        if (table == null) {
            table = new ArrayList<>();
            tables.put(obj.getClass(), table);
        }
        table.add(obj);
        live.add(obj);
        if (obj instanceof RealmObject) {
            ((RealmObject) obj).realm = realm;
        }
        version++;
    }

    <E extends RealmModel> E create(Realm realm, Class<E> type, boolean hasKey, Object key) {
        Field pk = primaryKey(type);
        if (pk == null && hasKey) {
            throw new IllegalStateException(type.getSimpleName() + " does not have a primary key.");
        }
        if (pk != null && !hasKey) {
            throw new IllegalStateException("'" + type.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        if (pk != null && find(type, pk, key) != null) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
        }
        E obj = newInstance(type);
        for (Field f : fields(type)) {
            Object v = get(f, obj);
            if (v == null && (f.getType() == RealmList.class || f.getType() == RealmSet.class)) {
                set(f, obj, newInstance(f.getType()));
            }
        }
        if (pk != null) {
            set(pk, obj, key);
        }
        add(realm, obj);
        return obj;
    }

    /**
     * Stores an unmanaged object graph and returns the stored object: with update, an object whose
     * primary key is stored already is overwritten field by field; without, that is an error.
     * Objects without a primary key are always stored anew.
     */
    RealmModel copyToStore(Realm realm, RealmModel src, boolean update, Map<Object, Object> done) {
        if (isLive(src)) {
            return src;
        }
        if (src instanceof RealmObject && ((RealmObject) src).realm != null) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads or that have been deleted cannot be copied into this Realm instance.");
        }
        RealmModel target = (RealmModel) done.get(src);
        if (target != null) {
            return target;
        }
        Class<? extends RealmModel> type = src.getClass();
        Field pk = primaryKey(type);
        if (pk != null) {
            Object key = get(pk, src);
            target = find(type, pk, key);
            if (target != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key + " .");
            }
        }
        boolean isNew = target == null;
        if (isNew) {
            target = newInstance(type);
        }
        done.put(src, target);
        for (Field f : fields(type)) {
            set(f, target, copyValue(f, get(f, src), done, realm, update));
        }
        if (isNew) {
            add(realm, target);
        } else {
            version++;
        }
        return target;
    }

    /**
     * Copies one field value: models through the store (realm != null) or as detached copies
     * (realm == null), lists and sets into new collections, dates into new dates.
     */
    @SuppressWarnings("unchecked")
    Object copyValue(Field f, Object v, Map<Object, Object> done, Realm realm, boolean update) {
        if (v == null && f != null && (f.getType() == RealmList.class || f.getType() == RealmSet.class)) {
            v = newInstance(f.getType());
        }
        if (v instanceof RealmModel) {
            return realm != null ? copyToStore(realm, (RealmModel) v, update, done) : detach((RealmModel) v, done);
        }
        if (v instanceof RealmList || v instanceof RealmSet) {
            Collection<Object> copy = (Collection<Object>) newInstance(v.getClass());
            for (Object e : (Collection<Object>) v) {
                copy.add(copyValue(null, e, done, realm, update));
            }
            return copy;
        }
        if (v instanceof Date) {
            return new Date(((Date) v).getTime());
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v;
    }

    /** A deep unmanaged copy; an object reached twice is copied once. */
    RealmModel detach(RealmModel src, Map<Object, Object> done) {
        RealmModel copy = (RealmModel) done.get(src);
        if (copy == null) {
            copy = newInstance(src.getClass());
            done.put(src, copy);
            for (Field f : fields(src.getClass())) {
                set(f, copy, copyValue(f, get(f, src), done, null, false));
            }
        }
        return copy;
    }

    /** Deletes the objects, and clears the links and list entries that pointed at them. */
    synchronized void remove(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        gone.retainAll(live);
        if (gone.isEmpty()) {
            return;
        }
        for (List<RealmModel> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        live.removeAll(gone);
        for (Object obj : live) {
            for (Field f : fields(obj.getClass())) {
                Object v = get(f, obj);
                if (v != null && gone.contains(v)) {
                    set(f, obj, null);
                } else if (v instanceof RealmList || v instanceof RealmSet) {
                    ((Collection<?>) v).removeIf(gone::contains);
                }
            }
        }
        version++;
    }

    synchronized void clear(Class<?> type) {
        List<RealmModel> table = tables.get(type);
        if (table != null) {
            remove(new ArrayList<>(table));
        }
    }

    /**
     * At commit: unmanaged objects that stored objects now point at (set through a setter or added
     * to a stored list) are stored too, as Realm's proxies do when they are assigned.
     */
    void adopt(Realm realm) {
        // Until commit, such objects sit in no table, so queries in the same transaction miss
        // them; Realm stores them when assigned.
        Map<Object, Object> done = new IdentityHashMap<>();
        List<Object> stored;
        synchronized (this) {
            stored = new ArrayList<>(live);
        }
        for (Object obj : stored) {
            for (Field f : fields(obj.getClass())) {
                Object v = get(f, obj);
                if (v instanceof RealmModel && !isLive(v)) {
                    set(f, obj, copyToStore(realm, (RealmModel) v, true, done));
                } else if (v instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) v;
                    for (int i = 0; i < list.size(); i++) {
                        Object e = list.get(i);
                        if (e instanceof RealmModel && !isLive(e)) {
                            list.set(i, copyToStore(realm, (RealmModel) e, true, done));
                        }
                    }
                }
            }
        }
        version++;
    }

    // ----- rollback

    /** What a write transaction can change: the tables, each object's fields and each list's contents. */
    final class Snapshot {
        final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
        final Map<Object, Object[]> values = new IdentityHashMap<>();
        final Map<Collection<Object>, List<Object>> collections = new IdentityHashMap<>();
    }

    @SuppressWarnings("unchecked")
    synchronized Snapshot snapshot() {
        Snapshot s = new Snapshot();
        for (Map.Entry<Class<?>, List<RealmModel>> e : tables.entrySet()) {
            s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Object obj : live) {
            List<Field> fields = fields(obj.getClass());
            Object[] values = new Object[fields.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = get(fields.get(i), obj);
                if (values[i] instanceof RealmList || values[i] instanceof RealmSet) {
                    Collection<Object> c = (Collection<Object>) values[i];
                    s.collections.put(c, new ArrayList<>(c));
                }
            }
            s.values.put(obj, values);
        }
        return s;
    }

    synchronized void restore(Snapshot s) {
        tables = s.tables;
        live.clear();
        for (List<RealmModel> table : tables.values()) {
            live.addAll(table);
        }
        for (Map.Entry<Object, Object[]> e : s.values.entrySet()) {
            List<Field> fields = fields(e.getKey().getClass());
            for (int i = 0; i < fields.size(); i++) {
                set(fields.get(i), e.getKey(), e.getValue()[i]);
            }
        }
        for (Map.Entry<Collection<Object>, List<Object>> e : s.collections.entrySet()) {
            e.getKey().clear();
            e.getKey().addAll(e.getValue());
        }
        version++;
    }

    // ----- listeners

    /** After a commit: tells each object's listeners, on their own threads, if it changed or was deleted. */
    @SuppressWarnings("unchecked")
    synchronized void notifyListeners() {
        for (RealmObject obj : new ArrayList<>(watched)) {
            boolean deleted = !live.contains(obj);
            Object[] now = values(obj);
            if (!deleted && same(now, obj.notifiedValues)) {
                continue;
            }
            obj.notifiedValues = now;
            if (deleted) {
                watched.remove(obj);
            }
            for (Object[] entry : obj.listeners) {
                RealmChangeListener<Object> listener = (RealmChangeListener<Object>) entry[0];
                ((Handler) entry[1]).post(() -> listener.onChange(obj));
            }
        }
    }
}
