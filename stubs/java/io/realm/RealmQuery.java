// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * A query over one model class, evaluated in memory. Conditions are ANDed; or() starts a new
 * alternative, so AND binds tighter than OR, and beginGroup/endGroup nest. A field name may be a
 * link path ("a.b"): it matches when any object reached through the links (and lists) matches.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    /** Each group is a list of alternatives; each alternative a list of conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object obj) {
        for (List<Predicate<Object>> alternative : group) {
            if (alternative.stream().allMatch(p -> p.test(obj))) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    /** A condition on the values a field path reaches. */
    private RealmQuery<E> anyValue(String fieldName, Predicate<Object> test) {
        checkPath(fieldName);
        return add(obj -> values(obj, fieldName).stream().anyMatch(test));
    }

    // ----- field paths

    private void checkPath(String path) {
        Class<?> type = clazz;
        for (String name : path.split("\\.")) {
            if (type == null) {
                throw new IllegalArgumentException("Invalid query: '" + path + "' does not refer to a class.");
            }
            Field f = RealmStore.field(type, name);
            type = null;
            if (RealmModel.class.isAssignableFrom(f.getType())) {
                type = f.getType();
            } else if (Collection.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType) {
                Type element = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
                if (element instanceof Class && RealmModel.class.isAssignableFrom((Class<?>) element)) {
                    type = (Class<?>) element;
                }
            }
        }
    }

    /** The values at the end of the path; a null link reaches nothing, lists reach each element. */
    static List<Object> values(Object obj, String path) {
        List<Object> current = new ArrayList<>();
        current.add(obj);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    continue;
                }
                Object v = RealmStore.get(RealmStore.field(o.getClass(), name), o);
                if (v instanceof Collection) {
                    next.addAll((Collection<?>) v);
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Nulls first, then numbers by value, otherwise by the values' natural order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Float || a instanceof Double) || (b instanceof Float || b instanceof Double)) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> equalValue(String fieldName, Object value) {
        return anyValue(fieldName, v -> equal(v, value));
    }

    private RealmQuery<E> compared(String fieldName, Object value, int sign) {
        return anyValue(fieldName, v -> v != null && value != null && Integer.signum(compare(v, value)) == sign);
    }

    private static boolean stringTest(Object v, String value, Case casing, boolean contains) {
        if (v == null || value == null) {
            return v == value;
        }
        String s = (String) v;
        String t = value;
        // Lower-casing here covers all of Unicode, while Realm's case-insensitive matching covers
        // only Latin-1 letters.
        if (casing == Case.INSENSITIVE) {
            s = s.toLowerCase(Locale.ROOT);
            t = t.toLowerCase(Locale.ROOT);
        }
        return contains ? s.contains(t) : s.equals(t);
    }

    // ----- conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return anyValue(fieldName, v -> stringTest(v, value, casing, false));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equalValue(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return anyValue(fieldName, v -> !equal(v, value));
    }

    /** Matches any of the values; an empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return anyValue(fieldName, v -> {
            for (String value : values) {
                if (equal(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return anyValue(fieldName, v -> stringTest(v, value, casing, true));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return equalValue(fieldName, null);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, 1);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compared(fieldName, value, -1);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, -1);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        List<List<Predicate<Object>>> group = groups.pop();
        return add(obj -> matches(group, obj));
    }

    public RealmQuery<E> or() {
        List<List<Predicate<Object>>> group = groups.peek();
        if (group.get(group.size() - 1).isEmpty()) {
            throw new IllegalStateException("Missing left-hand side of OR");
        }
        group.add(new ArrayList<>());
        return this;
    }

    // ----- order and results

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkPath(fieldName);
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, snapshotQuery());
    }

    /** The first match (in sort order), or null. */
    public E findFirst() {
        List<E> found = snapshotQuery().run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return snapshotQuery().run().size();
    }

    /** The query as it stands now, to run against the store whenever the results are read. */
    Runner<E> snapshotQuery() {
        realm.checkOpen();
        if (groups.size() != 1) {
            throw new IllegalStateException("Unbalanced beginGroup()/endGroup()");
        }
        List<List<Predicate<Object>>> root = new ArrayList<>();
        for (List<Predicate<Object>> alternative : groups.peek()) {
            root.add(new ArrayList<>(alternative));
        }
        Comparator<Object> order = null;
        for (int i = 0; i < sortFields.size(); i++) {
            String field = sortFields.get(i);
            Comparator<Object> c = (a, b) -> compare(first(a, field), first(b, field));
            if (sortOrders.get(i) == Sort.DESCENDING) {
                c = c.reversed();
            }
            order = order == null ? c : order.thenComparing(c);
        }
        return new Runner<>(realm.store, clazz, root, order, limit);
    }

    private static Object first(Object obj, String path) {
        List<Object> values = values(obj, path);
        return values.isEmpty() ? null : values.get(0);
    }

    static final class Runner<E> {
        final RealmStore store;
        private final Class<E> clazz;
        private final List<List<Predicate<Object>>> root;
        private final Comparator<Object> order;
        private final long limit;

        Runner(RealmStore store, Class<E> clazz, List<List<Predicate<Object>>> root, Comparator<Object> order, long limit) {
            this.store = store;
            this.clazz = clazz;
            this.root = root;
            this.order = order;
            this.limit = limit;
        }

        List<E> run() {
            List<E> found = new ArrayList<>();
            for (E obj : store.table(clazz)) {
                if (matches(root, obj)) {
                    found.add(obj);
                }
            }
            if (order != null) {
                found.sort(order);
            }
            return limit >= 0 && found.size() > limit ? new ArrayList<>(found.subList(0, (int) limit)) : found;
        }
    }
}
