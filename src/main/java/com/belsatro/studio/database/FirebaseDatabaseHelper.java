/*
 * Singleton that serves the SDK's FirebaseConnection objects from the Firebase Realtime Database.
 * init creates the instance once, registers it with BelsatroSettings and starts the app-wide and
 * signed-in-user connections against the process lifecycle. Each connection gets one
 * ValueEventListener, kept so that repeated starts reuse it, and that listener is attached under
 * the connection's path. referenceMap caches one DatabaseReference per path, and valueListenerMap
 * holds the listeners for that path. stopListening drops a connection's listener, and a path's
 * reference and list are discarded once no listeners remain. Map data from a change is passed to
 * FirebaseConnectionAccess.dispatchData.
 */
package com.belsatro.studio.database;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.belsatro.sdk.service.firebase.AppFirebaseConnection;
import com.belsatro.sdk.service.firebase.FirebaseConnection;
import com.belsatro.sdk.service.firebase.FirebaseConnectionAccess;
import com.belsatro.sdk.service.firebase.FirebaseConnectionInterface;
import com.belsatro.sdk.service.firebase.MyProfileFirebaseConnection;
import com.belsatro.sdk.service.log.BelsatroLogService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.studio.android.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabaseHelper extends BelsatroLogService implements FirebaseConnectionInterface {
    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static FirebaseDatabaseHelper instance;
    private FirebaseDatabase database;
    /**
     * Path keys are appended to it directly, with no separator added in between.
     */
    private final String baseUrl;

    /**
     * referenceMap and valueListenerMap are both locked in the order referenceMap then
     * valueListenerMap, in startListening and in removeListening.
     */
    private final Map<String, DatabaseReference> referenceMap = new HashMap<>();
    /**
     * Holds one listener per connection. Reusing it lets the remove-then-add in startListening
     * keep at most one copy of it per path.
     */
    private final Map<FirebaseConnection, ValueEventListener> connectionValueEventListenerMap = new HashMap<>();
    private final Map<String, List<ValueEventListener>> valueListenerMap = new HashMap<>();

    private FirebaseDatabaseHelper(String baseUrl) {
        super("FirebaseHelper");
        this.baseUrl = baseUrl;
        database = FirebaseDatabase.getInstance();
    }

    public static FirebaseDatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Later calls keep the first instance and ignore their baseUrl. They still re-register it and
     * start the lifecycle connections again.
     */
    public static void init(String baseUrl) {
        if(instance == null) {
            instance = new FirebaseDatabaseHelper(baseUrl);
        }
        BelsatroSettings.config().setFirebaseConnectionInterface(instance);
        instance.startApplicationLifecycleListening();
    }

    /**
     * Removes the listener from the path's list and passes it to the cached reference. When the
     * list is then empty or absent, both the list and the reference are dropped, so the next start
     * for that key builds a new reference.
     */
    private void removeListening(String key, ValueEventListener valueEventListener) {
        synchronized(referenceMap) {
            List<ValueEventListener> list = valueListenerMap.get(key);
            if(list != null) {
                list.remove(valueEventListener);
            }
            synchronized(valueListenerMap) {
                final DatabaseReference reference = referenceMap.get(key);
                if(reference != null && valueEventListener != null) {
                    reference.e(valueEventListener);
                }
                if(list == null || list.isEmpty()) {
                    valueListenerMap.remove(key);
                    referenceMap.remove(key);
                    d("Reference [%s] closed", key);
                }
            }
        }
    }

    private void startApplicationLifecycleListening() {
        // Listen to application wide updates
        AppFirebaseConnection
                .init(BelsatroSettings.getString(R.string.belsatro_app_key))
                .startConnection(ProcessLifecycleOwner.get());

        // Listen to profile updates if we have logged in user
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The profile connection starts only when a user is already signed in at the time init
        // runs.
        if(user != null) {
            MyProfileFirebaseConnection.init(user.G0())
                    .startConnection(ProcessLifecycleOwner.get());
        }
    }

    @Override
    public void startListening(final FirebaseConnection connection) {
        ValueEventListener valueEventListener;
        // Find event listener for given connection
        synchronized(connectionValueEventListenerMap) {
            valueEventListener = connectionValueEventListenerMap.get(connection);
        }
        // If event listener has not been created yet then create one
        if(valueEventListener == null) {
            valueEventListener = new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError error) {
                    // Cancellation is only logged; the listener's entries in the maps stay as they
                    // were.
                    w("[%s] onCancelled code[%d] \nmsg: %s \ndetails: %s",
                            connection.getClass().getSimpleName(),
                            error.getCode(), error.h(), error.g());
                }

                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    d("onDataChange: %s", snapshot);
                    Object value = snapshot.c();
                    // Anything that is not a Map, including null, is ignored, so only map-shaped
                    // data reaches dispatchData.
                    if(!(value instanceof Map)) return;

                    final Map<String, Object> map = (Map) value;
                    FirebaseConnectionAccess.dispatchData(connection, map);
                }
            };
            synchronized(connectionValueEventListenerMap) {
                connectionValueEventListenerMap.put(connection, valueEventListener);
            }
        }

        startListening(FirebaseConnectionAccess.getPath(connection), valueEventListener);
    }

    @Override
    public void stopListening(FirebaseConnection connection) {
        ValueEventListener valueEventListener;
        synchronized(connectionValueEventListenerMap) {
            // Removing the entry means a later startListening for the same connection builds a new
            // listener. Nothing more happens when the connection was never started.
            valueEventListener = connectionValueEventListenerMap.remove(connection);
        }
        if(valueEventListener != null) {
            removeListening(FirebaseConnectionAccess.getPath(connection), valueEventListener);
        }
    }

    private void startListening(final String key, ValueEventListener valueEventListener) {
        synchronized(referenceMap) {
            DatabaseReference reference = referenceMap.get(key);
            if(reference == null) {
                try {
                    // If this throws DatabaseException, the method returns before any listener is
                    // recorded for the key.
                    reference = database.g(baseUrl + key);
                    Logger2.d(TAG,baseUrl + key);
                }catch (DatabaseException databaseException) {
                    w("Database does not contain path %s", key);
                    return;
                }

                d("DB[" + database.b().m() + "] open: " + reference.toString());
                referenceMap.put(key, reference);
            } else {
                d("Reference[%s] already open", key);
            }
            synchronized(valueListenerMap) {
                List<ValueEventListener> list = valueListenerMap.get(key);
                if(list == null) {
                    list = new ArrayList<>();
                    valueListenerMap.put(key, list);
                }
                // Dropping any earlier copy before adding it keeps each listener listed at most
                // once per key, so repeated starts for one connection do not duplicate it.
                list.remove(valueEventListener);
                reference.e(valueEventListener);
                list.add(valueEventListener);
                reference.b(valueEventListener);
            }
        }
        d("startListening: %s",key);
    }

}
