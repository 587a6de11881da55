// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The matches of a query. Like Realm's, the results are live: they re-run the query after the
 * store changed. Iterators walk a snapshot, so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery.Runner<E> query;
    private List<E> rows;
    private int version;

    RealmResults(Realm realm, RealmQuery.Runner<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        // Reads see other threads' commits at once; Realm's results change only when their own
        // Realm refreshes.
        int now = query.store.version;
        if (rows == null || version != now) {
            version = now;
            rows = query.run();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public E first() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(size() - 1);
    }

    /** Deletes every match from the store; false when there was none. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> all = rows();
        if (all.isEmpty()) {
            return false;
        }
        realm.store.remove(new ArrayList<>(all));
        return true;
    }
}
