package com.belsatro.sdk.db.realm;

import android.content.Context;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import belsatro.sdk.core.BelsatroSdk;

import app.core.StateHolder;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import logging.Logger2;

import com.belsatro.sdk.util.concurrency.NamedThreadFactory;

/**
 * Process-wide Realm access. Every transaction runs on one executor thread that owns the only
 * Realm instance.
 */
public class BelsatroRealm {

    private final static String TAG = "BelsatroRealm";

    private final static String DB_NAME = "BelsatroSDK.threadRealm";

    private final static String REALM_VERSION_PREFERENCE = "realm_version_preference";

    // Belsatro SDK migrations delegate
    private static BelsatroMigrationOverride migrationOverride;

    public static final class BelsatroRealmVersion {
        // Stored versions below this one are wiped instead of migrated
        static final int VERSION_400 = 400;
        static final int VERSION_401 = 401;
        static final int VERSION_402 = 402;
        static final int VERSION_403 = 403;
        static final int VERSION_404 = 404;
        static final int VERSION_405 = 405;
        static final int VERSION_406 = 406;
        static final int VERSION_407 = 407;
        static final int VERSION_408 = 408;
        static final int VERSION_409 = 409;
        static final int VERSION_410 = 410;
        static final int VERSION_411 = 411;
        static final int VERSION_420 = 420;
        static final int VERSION_421 = 421;
    }

    // Current schema version of the realm db
    private final static int REALM_VERSION = BelsatroRealmVersion.VERSION_421;

    private static BelsatroRealm instance;

    // for checking if we are already in a sdk transaction
    private Looper threadLooper;

    // for running all sdk transactions
    private ExecutorService thread;

    // the only realm db instance that is used by Belsatro
    private Realm threadRealm;

    private RealmConfiguration realmConfiguration;

    private static void initRealm(Context context, @SuppressWarnings("unused") long loadTime) {
        // Runs on the executor thread, which has no looper of its own; the looper also serves as
        // the marker that isWriteLooper checks.
        if (Looper.myLooper() == null) {
            // Realm needs a looper so this makes sure that we have one.
            Looper.prepare();
        }

        Realm.init(context);

        RealmConfiguration.Builder configurationBuilder = new RealmConfiguration.Builder()
                .name(DB_NAME)
                .modules(new BelsatroRealmModule())
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .schemaVersion(REALM_VERSION);

        // Integer.MIN_VALUE when nothing is stored, so a fresh install falls into the wipe branch.
        int lastDbVersion = BelsatroSdk.instance.preferences.getInt(Integer.MIN_VALUE, REALM_VERSION_PREFERENCE);
        // For superseded versions we can just wipe the db
        if (lastDbVersion < BelsatroRealmVersion.VERSION_400) {
            configurationBuilder.deleteRealmIfMigrationNeeded();
            Logger2.i(TAG, "Realm: deleteRealmIfMigrationNeeded()");
        } else {
            // Migration override if SDK has migration which cannot run it's course
            if (migrationOverride != null && migrationOverride.overrideMigration(configurationBuilder, lastDbVersion, REALM_VERSION)) {
                // Realm migration overridden
                Logger2.d(TAG, "migration overridden");
            } else {
                configurationBuilder.migration(new BelsatroSdkRealmMigration());
            }
        }
        // Assumes instance is already set; init assigns it before posting this task.
        instance.realmConfiguration = configurationBuilder.build();

        // Save new version
        BelsatroSdk.instance.preferences.putInt(REALM_VERSION_PREFERENCE, REALM_VERSION);

        // Kick start instance for the main transaction thread
        instance.threadRealm = Realm.getInstance(instance.realmConfiguration);

        Logger2.i(TAG, "Realm: " + instance.threadRealm.getPath());

        // Save looper to verify that BelsatroRealm transaction is not called from within BelsatroRealm transaction
        instance.threadLooper = Looper.myLooper();
    }

    static void postTransactionAsync(BelsatroRealmHelper helper) {
        Future<Object> future = submitBelsatroTransaction(helper);
        try {
            // Blocks the background caller until the write is done; failures are only logged.
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            Logger2.w(TAG, "Error executing Belsatro Realm Data Future transaction");
        }
    }

    private static void checkWriteLooper() {
        if (isWriteLooper()) {
            // A nested submit from the Realm thread would wait on its own single-threaded executor
            // forever.
            throw new IllegalStateException("Can not call BelsatroRealm transaction within another BelsatroRealm transaction");
        }
    }

    private static <Data> Data executeTransaction(BelsatroRealmHelper<Data> helper) throws Exception {
        // Runs on the realm thread with the realm instance owned by that thread
        return helper.executeTransactions(instance.threadRealm);
    }

    /**
     * Use this when you must wait the transaction to happen before continuing.
     */
    public static <Data> Data getData(BelsatroRealmHelper<Data> helper) {
        Data result = null;
        // Throws IllegalStateException when called from inside a transaction.
        Future<Data> future = submitBelsatroTransaction(helper);
        try {
            // blocking
            result = future.get();

            // non-blocking
            BelsatroRealmHelper.TransactionResultListener<Data> listener = helper.getResultListener();
            if (listener != null) {
                // notifying on main thread
                final Data finalResult = result;
                // The listener gets the result later on the main thread, while the result is also
                // returned directly.
                StateHolder.execute(() -> notifyTransactionResult(listener, finalResult));
            }

        } catch (InterruptedException | ExecutionException e) {
            Logger2.w(TAG, "Error realm transaction");
        }
        // Null when the transaction fails or is interrupted.
        return result;
    }

    private static void notifyTransactionResult(BelsatroRealmHelper.TransactionResultListener resultListener, Object result) {
        //noinspection unchecked
        resultListener.onTransactionResult(result);
    }

    public static class ZuluDateDeserializer implements JsonDeserializer<Date> {
        private static final String TAG = "ZuluTimeDeserializer";
        private final SimpleDateFormat timeFormat;

        public ZuluDateDeserializer(String format) {
            // Parsed as UTC. SimpleDateFormat isn't thread safe, so one instance shouldn't parse
            // on several threads at once.
            timeFormat = new SimpleDateFormat(format, Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String dateStr = json.getAsString();
            Date date = null;
            try {
                date = timeFormat.parse(dateStr);
            } catch (Exception e) {
                Logger2.w(TAG, "Error parsing date!");
            }
            // A value that can't be parsed becomes null instead of failing the whole parse.
            return date;
        }
    }

    // Converts the customData JSON into a BelsatroCustomData object holding its string form.
    public static class CustomDataDeserializer implements JsonDeserializer<BelsatroCustomData> {
        private static final String TAG = "CustomDataDeserializer";

        @Override
        public BelsatroCustomData deserialize(JsonElement jElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            BelsatroCustomData belsatroCustomData = new BelsatroCustomData();
            belsatroCustomData.setCustomData(jElement.toString());
            return belsatroCustomData;
        }
    }

    // Converts between a JSON array of strings and a RealmList<String>, since Realm objects
    // can't hold a plain List<String>.
    public static class RealmStringListConverter implements JsonSerializer<RealmList<String>>,
            JsonDeserializer<RealmList<String>> {

        @Override
        public RealmList<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            RealmList<String> list = new RealmList<>();
            // Throws if the JSON value isn't an array; elements that aren't strings fail in
            // getAsString.
            JsonArray array = json.getAsJsonArray();
            for (JsonElement value : array) {
                String object = value.getAsString();
                list.add(object);
            }
            return list;
        }

        @Override
        public JsonElement serialize(RealmList<String> src, Type typeOfSrc, JsonSerializationContext context) {
            JsonArray array = new JsonArray();
            for (String value : src) {
                array.add(context.serialize(value));
            }
            return array;
        }
    }

    public static Gson getGsonParser() {
        return getGsonParserBuilder()
                .create();
    }

    // Only the fields marked for exposure (FieldConfig) are read or written.
    public static Gson getExposeGsonParser() {
        return getGsonParserBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    public static GsonBuilder getGsonParserBuilder() {
        GsonBuilder builder = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    // skip the fields declared by RealmObject itself
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                });
        // The pattern expects a literal Z suffix with no milliseconds, for example
        // 2020-01-02T03:04:05Z.
        builder.registerTypeAdapter(Date.class, new ZuluDateDeserializer("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        builder.registerTypeAdapter(BelsatroCustomData.class, new CustomDataDeserializer());
        builder.registerTypeAdapter(new TypeToken<RealmList<String>>(){}.getType(), new RealmStringListConverter());

        return builder;
    }

    public static BelsatroRealm getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BelsatroRealm not yet initialized");
        }
        return instance;
    }

    private double getRealmDBSizeInMB() {
        if (realmConfiguration == null) {
            return 0;
        }
        File realmDB = new File(realmConfiguration.getPath());
        // For example 2,097,152 bytes gives 2.0 MB.
        return (double) realmDB.length() / (1024 * 1024);
    }

    public static void init(Context context) {
        // Init may run only once per process; a second call throws.
        if (instance != null) {
            throw new IllegalStateException("BelsatroRealm already initialized");
        }

        final long timestamp = System.currentTimeMillis();
        instance = new BelsatroRealm();

        // All realm work runs on a single dedicated thread
        instance.thread = Executors.newSingleThreadExecutor(new NamedThreadFactory("Belsatro-realm", true));
        // Setup is queued first on the single thread, so any transaction submitted later runs
        // after the Realm is open.
        instance.thread.execute(() -> initRealm(context, timestamp));
    }

    /**
     * Since transactions can be called within a transaction through the exposed access methods, we
     * can use the looper to prevent the SDK from doing that.
     */
    private static boolean isWriteLooper() {
        Looper myLooper = Looper.myLooper();
        // The check is true only on the Realm thread, because only that thread's looper was saved.
        return myLooper != null && myLooper.equals(instance.threadLooper);
    }

    /**
     * Use this when you want to perform a transaction without waiting for its result.
     */
    public static <Data> void postTransaction(BelsatroRealmHelper<Data> helper){
        StateHolder.executeInBackground(() -> postTransactionAsync(helper));
    }

    /**
     * Queues the Realm setup for context on the Realm thread, like init does.
     */
    public static void retryInit(Context context, long loadTime) {
        instance.thread.execute(() -> {
            if (instance.threadRealm != null) {
                instance.threadRealm.close();
            }
            initRealm(context, loadTime);
        });
    }

    /**
     * Hands a transaction result to its listener; posted to the main thread.
     */
    public static void notifyResult(BelsatroRealmHelper.TransactionResultListener listener, Object result) {
        listener.onTransactionResult(result);
    }

    public static void setMigrationOverride(BelsatroMigrationOverride override) {
        migrationOverride = override;
    }

    private static <Data> Future<Data> submitBelsatroTransaction(BelsatroRealmHelper<Data> helper) {
        checkWriteLooper();
        return instance.thread.submit(() -> executeTransaction(helper));
    }
}
