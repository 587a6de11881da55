package firebase;

import android.text.TextUtils;

import appcore.AppUtil;
import com.google.android.gms.common.internal.Preconditions;
import database.DatabaseAccessException;
import database.DatabaseComponent;
import database.DatabaseRef;
import database.RealtimeDatabase;
import dbpath.DataPath;
import dburl.ParsedDatabaseUrl;
import dburl.UrlParser;
import logging.BasePresenter;
import logging.Logger2;
import query.DataQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FirebaseHelper extends BasePresenter {

    public static FirebaseHelper instance;

    public final HashMap<String, DataQuery> referencesByPath = new HashMap<>();
    public final HashMap pendingByPath = new HashMap<>();
    public final HashMap<String, List<ClientPair>> listenersByPath = new HashMap<>();

    public final String rootUrl;
    public final RealtimeDatabase database;


    /**
     * Resolves the database once under a class-wide lock. An empty URL, or a URL that carries a
     * path, is rejected, since only a database root is accepted.
     */
    public FirebaseHelper(String rootUrl) {
        super("FirebaseHelper");
        this.rootUrl = rootUrl;
        AppUtil util = AppUtil.getInstance();
        RealtimeDatabase db;
        synchronized(RealtimeDatabase.class) {
            if(TextUtils.isEmpty(rootUrl)) {
                throw new DatabaseAccessException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }

            DatabaseComponent component = (DatabaseComponent)util.getComponent(DatabaseComponent.class);
            Preconditions.checkNotNull(component, "Firebase Database component is not present.");
            ParsedDatabaseUrl parsedUrl = UrlParser.parse(rootUrl);
            if(!parsedUrl.path.isEmpty()) {
                throw new DatabaseAccessException("Specified Database URL \'" + rootUrl + "\' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsedUrl.path.toString());
            }

            db = component.databaseFor(parsedUrl.location);
        }

        this.database = db;

    }

    /**
     * Each map is locked on itself, and the locks are taken one after the other, never nested.
     * Once no listener is left for the path, both the listener list and the cached reference are
     * dropped.
     */
    public final void removeListener(String path, ClientPair pair) {
        List<ClientPair> list;
        DataQuery ref;

        synchronized (listenersByPath) {
            list = listenersByPath.get(path);
            if (list != null) {
                list.remove(pair);
            }
            if (list == null || list.isEmpty()) {
                listenersByPath.remove(path);
            }
        }

        synchronized (referencesByPath) {
            ref = referencesByPath.get(path);
            if (ref != null) {
                ref.removeListener(pair);
            }
            if (list == null || list.isEmpty()) {
                referencesByPath.remove(path);
                logDebug("Reference [%s] closed", path);
            }
        }

    }

    /**
     * Opens at most one reference per path and reuses it afterwards. The path is appended to
     * rootUrl as is, with no separator added.
     */
    public final void addListener(String path, ClientPair pair) {
        DataQuery ref;

        synchronized (referencesByPath) {
            ref = referencesByPath.get(path);
            if (ref == null) {
                DatabaseRef cRef;
                try {
                    cRef = database.referenceAt(rootUrl + path);
                    Logger2.log(tag, rootUrl + path ,0, false);
                } catch (DatabaseAccessException e) {
                    database.ensureConnected();
                    logWarning("Database [%s] does not contain path %s", new Object[]{
                            new DatabaseRef(database.repository, DataPath.empty), path
                    });
                    return;
                }

                AppUtil app = database.app;
                app.ensureValid();
                logDebug("DB[%s] open: %s", app.name, cRef.toString());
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

            // Removing before adding keeps a pair registered once, even when addListener is called
            // twice for it.
            list.remove(pair);
            ref.removeListener(pair);
            list.add(pair);
            ref.addListener(pair);
        }

        logDebug("startListening: %s", path);
    }

}
