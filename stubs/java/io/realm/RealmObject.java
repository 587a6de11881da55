// Stands in for Realm Java (realm-android-library 10.15.1), whose native store cannot load on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base class of the models. A stored ("managed") object is an instance the store owns: its fields
 * are the stored values, so getters and setters read and write the store directly.
 */
public abstract class RealmObject implements RealmModel {

    /** The Realm that stored this object; null while unmanaged. */
    transient Realm realm;

    /** Each entry is {listener, handler of the thread that added it}. */
    transient List<Object[]> listeners;

    /** Field values when the listeners were last told, to see whether a commit changed them. */
    transient Object[] notifiedValues;

    public boolean isManaged() {
        return realm != null;
    }

    /** False once the object was deleted from its Realm; unmanaged objects are always valid. */
    public boolean isValid() {
        return realm == null || realm.store.isLive(this);
    }

    public void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        if (!isValid()) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        realm.checkInTransaction();
        realm.store.remove(Collections.singletonList(this));
    }

    /** The listener is called on this thread's looper after each commit that changes or deletes the object. */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realm == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        synchronized (realm.store) {
            if (listeners == null) {
                listeners = new ArrayList<>();
                notifiedValues = RealmStore.values(this);
                realm.store.watched.add(this);
            }
            listeners.add(new Object[]{listener, new Handler(Looper.myLooper())});
        }
    }
}
