/*
 * Manages value listeners per path under one database root. The first addListener for a path opens
 * and caches a reference, and later calls reuse it; each path keeps its own list of attached
 * ClientPair listeners. removeListener drops both entries once a path has none left. Each map has
 * its own lock, taken one at a time and never nested.
 */
package firebase;

import android.text.TextUtils;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import logging.BasePresenter;
import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FirebaseHelper extends BasePresenter {

    public static FirebaseHelper instance;

    public final HashMap<String, Query> referencesByPath = new HashMap<>();
    public final HashMap listeners = new HashMap<>();
    public final HashMap<String, List<ClientPair>> listenersByPath = new HashMap<>();

    public final String rootUrl;
    public final FirebaseDatabase database;


    public FirebaseHelper(String rootUrl) {
        super("FirebaseHelper");
        this.rootUrl = rootUrl;
        FirebaseDatabase db = FirebaseDatabase.getInstance(rootUrl);

        this.database = db;

    }

    public final void removeListener(String path, ClientPair pair) {
        List<ClientPair> list;
        Query ref;

        synchronized (listenersByPath) {
            list = listenersByPath.get(path);
            if (list != null) {
                list.remove(pair);
            }
            // An absent list is treated like an empty one, so the path entry is cleared in both
            // cases.
            if (list == null || list.isEmpty()) {
                listenersByPath.remove(path);
            }
        }

        synchronized (referencesByPath) {
            ref = referencesByPath.get(path);
            if (ref != null) {
                ref.removeEventListener(pair);
            }
            // Reuses the list state read under the other lock; the cached reference is dropped
            // only when no listeners remain, so a later addListener reopens it.
            if (list == null || list.isEmpty()) {
                referencesByPath.remove(path);
                logDebug("Reference [%s] closed", path);
            }
        }

    }

    public final void addListener(String path, ClientPair pair) {
        Query ref;

        synchronized (referencesByPath) {
            ref = referencesByPath.get(path);
            if (ref == null) {
                DatabaseReference cRef;
                try {
                    // The path is appended to the root URL as is, with no separator added; a
                    // DatabaseException leaves both maps untouched and the listener unregistered.
                    cRef = database.getReferenceFromUrl(rootUrl + path);
                    Logger2.log(tag, rootUrl + path ,0, false);
                } catch (DatabaseException e) {
                    logWarning("Database [%s] does not contain path %s", rootUrl, path);
                    return;
                }

                logDebug("DB[%s] open: %s", rootUrl, cRef.toString());
                referencesByPath.put(path, cRef);
                ref = cRef;

            } else {
                logDebug("Reference[%s] already open", path);
            }
        }

        synchronized (listenersByPath) {
            List<ClientPair> list = listenersByPath.get(path);
            if(list == null) {
                list = new ArrayList<>();
                listenersByPath.put(path, list);
            }

            // Removing before adding keeps a pair that is added twice registered once, both in the
            // list and on the reference; matching is by object identity.
            list.remove(pair);
            ref.removeEventListener(pair);
            list.add(pair);
            ref.addValueEventListener(pair);
        }

        logDebug("startListening: %s", path);
    }

}
