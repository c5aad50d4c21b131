// Stand-in for Realm Java, kept in memory, because Realm's native library cannot load on the JVM.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The default Realm: stored objects per model class, in insertion order, shared by the whole
 * process. An object whose class has a @PrimaryKey field replaces the stored one with the same key.
 * Writes need a write transaction. Like Realm, storing keeps a copy of the given object and
 * copyFromRealm hands out copies, so later changes to either side do not leak into the other.
 */
public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static boolean initialised;
    private static Context application;

    /** The stored objects as this instance began its write transaction; null outside one. */
    private Map<Class<?>, List<RealmObject>> before;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Nothing to open, the store lives in memory; still required first, as in Realm. */
    public static void init(Context context) {
        initialised = true;
        // The data lives with the app's install: another application (a fresh one) starts empty.
        if (application != context.getApplicationContext()) {
            synchronized (STORE) {
                STORE.clear();
            }
            application = context.getApplicationContext();
        }
    }

    public static Realm getDefaultInstance() {
        if (!initialised) {
            throw new IllegalStateException(
                    "Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        if (before != null) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        synchronized (STORE) {
            before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> rows : STORE.entrySet()) {
                before.put(rows.getKey(), new ArrayList<>(rows.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        before = null;
    }

    /** Runs the transaction and commits; if it throws, the stored objects are put back. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            synchronized (STORE) {
                STORE.clear();
                STORE.putAll(before);
            }
            before = null;
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException(
                    "A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E copy = copy(object);
        put(copy, key);
        return copy;
    }

    /** Stores a copy: replaces the object with the same primary key, or adds it. */
    public void insertOrUpdate(RealmObject object) {
        put(copy(object), primaryKey(object.getClass()));
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    private void checkInTransaction() {
        if (before == null) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void put(RealmObject object, Field key) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmObject> rows =
                    STORE.computeIfAbsent(object.getClass(), c -> new ArrayList<>());
            if (key != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (same(read(key, rows.get(i)), read(key, object))) {
                        rows.set(i, object);
                        return;
                    }
                }
            }
            rows.add(object);
        }
    }

    /** The stored objects of a class at this moment. */
    static List<RealmObject> rows(Class<?> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
        }
    }

    /** A field of the class or its superclasses, by its declared name. */
    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name
                + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Equal values; numbers of different types compare by value. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare((Number) a, (Number) b) == 0;
        }
        return Objects.equals(a, b);
    }

    static int compare(Number a, Number b) {
        return integral(a) && integral(b) ? Long.compare(a.longValue(), b.longValue())
                : Double.compare(a.doubleValue(), b.doubleValue());
    }

    static boolean integral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    /** A new object of the same class with the same field values; its RealmLists are new lists. */
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        list.addAll((RealmList<?>) value);
                        value = list;
                    }
                    field.set(copy, value);
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a no-argument constructor: "
                    + object.getClass(), e);
        }
    }
}
