/*
 * Packages one unit of Realm work with optional callbacks. A factory stores one kind of work: a
 * read, a value-returning read, a write or a value-returning write. The on* methods attach
 * listeners and return the same instance for chaining, and runTransactionAsync, runTransactionSync
 * or getData pass the helper to BelsatroRealm. executeTransactions runs the work on a supplied
 * Realm, records result, success and error in instance fields, and schedules each attached
 * listener as a BelsatroRealmTask through StateHolder.execute. The static notify methods read
 * those fields when the task runs, and two static reflection utilities handle primary-key lookup
 * and a date check for incoming JSON.
 */
package com.belsatro.sdk.db.realm;

import app.core.StateHolder;

import logging.Logger2;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * T is the value made by the returning variants; the no-value factories give
 * BelsatroRealmHelper<Void>, whose result stays null.
 */
public final class BelsatroRealmHelper<T> {

    private static final String TAG = "C-RealmHelper";

    public interface BelsatroRealmRead {
        void readRealm(Realm realm);
    }
    public interface BelsatroTransaction<Data> {
        Data runTransaction(Realm realm);
    }

    public interface TransactionSuccessListener {
        void onSuccess();
    }
    public interface TransactionErrorListener {
        void onTransactionError(Throwable error);
    }
    public interface OnAfterTransactionListener {
        void onAfterTransaction(boolean isSuccess);
    }

    public interface TransactionResultListener<Data> {
        void onTransactionResult(Data result);
    }

    /**
     * Work slots, each set by one factory; executeTransactions runs every non-null slot in the
     * order read, returning read, write, returning write.
     */
    private BelsatroRealmRead readRealm;
    private Realm.Transaction simpleTransaction;
    private BelsatroTransaction<T> returningRealmRead;
    private BelsatroTransaction<T> returningTransaction;

    /**
     * Outcome fields written by executeTransactions and read later by the notify methods; error
     * starts null and is set only in the catch block.
     */
    private boolean isSuccessful;
    private T result;
    private Throwable error = null;

    private TransactionSuccessListener successListener;
    private TransactionErrorListener errorListener;
    private OnAfterTransactionListener completedListener;
    private TransactionResultListener<T> resultListener;

    private BelsatroRealmHelper() {}

    public void runTransactionAsync() {
        BelsatroRealm.postTransaction(this);
    }

    public void runTransactionSync() {
        BelsatroRealm.getData(this);
    }

    public static BelsatroRealmHelper<Void> read(BelsatroRealmRead transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Trying to make Belsatro Realm transaction with null transaction");
        }
        BelsatroRealmHelper<Void> helper = new BelsatroRealmHelper<>();
        helper.readRealm = transaction;
        return helper;
    }
    /**
     * The callback's return value becomes result; unlike transaction(BelsatroTransaction), it is
     * called directly and not inside realm.executeTransaction.
     */
    public static <Data> BelsatroRealmHelper<Data> read(BelsatroTransaction<Data> transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Trying to make Belsatro Realm transaction with null transaction");
        }
        BelsatroRealmHelper<Data> helper = new BelsatroRealmHelper<>();
        helper.returningRealmRead = transaction;
        return helper;
    }

    public static BelsatroRealmHelper<Void> transaction(Realm.Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Trying to make Belsatro Realm transaction with null transaction");
        }
        BelsatroRealmHelper<Void> helper = new BelsatroRealmHelper<>();
        helper.simpleTransaction = transaction;
        return helper;
    }
    public static <Data> BelsatroRealmHelper<Data> transaction(BelsatroTransaction<Data> transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Trying to make Belsatro Realm transaction with null transaction");
        }
        BelsatroRealmHelper<Data> helper = new BelsatroRealmHelper<>();
        helper.returningTransaction = transaction;
        return helper;
    }


    /**
     * Each on* setter replaces any earlier listener of its kind, and listeners must be attached
     * before executeTransactions runs, since it checks them only then.
     */
    public BelsatroRealmHelper<T> onSuccess(TransactionSuccessListener listener) {
        successListener = listener;
        return this;
    }
    public BelsatroRealmHelper<T> onError(TransactionErrorListener listener) {
        errorListener = listener;
        return this;
    }

    public BelsatroRealmHelper<T> onResult(TransactionResultListener<T> listener) {
        resultListener = listener;
        return this;
    }

    public BelsatroRealmHelper<T> onAfterTransaction(OnAfterTransactionListener listener) {
        completedListener = listener;
        return this;
    }



    /**
     * An exception from any work step skips the remaining steps and the result listener, stores
     * the throwable and schedules the error listener instead of success; the after-transaction
     * listener is scheduled in both cases. Example: a returning write that throws leaves result
     * null, schedules actions 2 and 4, and returns null.
     */
    public T executeTransactions(Realm realm){
        try {
            if (readRealm != null) {
                readRealm.readRealm(realm);
            }
            if (returningRealmRead != null) {
                result = returningRealmRead.runTransaction(realm);
            }
            if (simpleTransaction != null) {
                realm.executeTransaction(simpleTransaction);
            }
            if (returningTransaction != null) {
                // The returning transaction runs inside a Realm write and stores its value in
                // result; a read and a write can both be set only through direct field access,
                // since each factory sets exactly one.
                realm.executeTransaction(r -> runReturningTransaction(this, r));
            }
            // Scheduled inside the try, so it runs only after all work succeeded; the task reads
            // result when it runs, not now.
            if (resultListener != null) {
                StateHolder.execute(new BelsatroRealmTask(this, 1));
            }
            // Set last so it is true only when every step above finished without throwing.
            isSuccessful = true;
        }catch (Throwable e) {
            isSuccessful = false;
            error = e;
            Logger2.e(TAG, "Error executing Realm transactions");
        }

        if (error != null) {
            if (errorListener != null) {
                StateHolder.execute(new BelsatroRealmTask(this, 2));
            }
        }
        else if (successListener != null) {
            StateHolder.execute(new BelsatroRealmTask(this, 3));
        }

        if (completedListener != null) {
            StateHolder.execute(new BelsatroRealmTask(this, 4));
        }

        return result;
    }

    public T getData() {
        return BelsatroRealm.getData(this);
    }

    /**
     * Called from the lambda in executeTransactions only after returningTransaction was checked
     * non-null, so the value is stored while the write transaction is open.
     */
    public static void runReturningTransaction(BelsatroRealmHelper helper, Realm realm) {
        helper.result = helper.returningTransaction.runTransaction(realm);
    }

    /**
     * The notify methods are invoked by BelsatroRealmTask and dereference their listener without a
     * null check; executeTransactions schedules a task only when that listener is set.
     */
    public static void notifyTransactionSuccess(BelsatroRealmHelper helper) {
        helper.successListener.onSuccess();
    }
    public static void notifyTransactionError(BelsatroRealmHelper helper) {
        helper.errorListener.onTransactionError(helper.error);
    }
    public static void notifyAfterTransaction(BelsatroRealmHelper helper) {
        helper.completedListener.onAfterTransaction(helper.isSuccessful);
    }
    public static void notifyResultListener(BelsatroRealmHelper helper) {
        helper.resultListener.onTransactionResult(helper.result);
    }

    public TransactionResultListener<T> getResultListener() {
        return resultListener;
    }
    /**
     * The stored object of the class whose @PrimaryKey field equals key, or null when none is
     * stored or the class has no primary key.
     */
    public static <E extends RealmModel> E getWithPrimaryKey(Realm realm, Class<E> cls, String key) {
        // Only fields declared on cls itself are scanned, not inherited ones, and the first field
        // carrying @PrimaryKey is queried with the key as a String value.
        for (Field field : cls.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return realm.where(cls).equalTo(field.getName(), key).findFirst();
            }
        }
        return null;
    }

    /**
     * True when the incoming JSON is not newer than the stored object: both carry the date field
     * and the JSON's date is not after the stored one. A missing date on either side is never
     * outdated.
     */
    public static boolean isOutdated(Object stored, String dateField, JsonObject json) {
        JsonElement element = json == null ? null : json.get(dateField);
        if (stored == null || element == null || element.isJsonNull()) {
            return false;
        }
        // The JSON value is converted with BelsatroRealm's Gson parser; if that yields null, the
        // final check returns false.
        Date incoming = BelsatroRealm.getGsonParser().fromJson(element, Date.class);
        Date current = null;
        // Walks from the stored object's class up through its superclasses until a field with that
        // name is found, reading it after setAccessible; an access failure returns false.
        for (Class<?> type = stored.getClass(); type != null && current == null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(dateField);
                field.setAccessible(true);
                current = (Date) field.get(stored);
                break;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return false;
            }
        }
        // Example: an incoming timestamp equal to the stored one gives true, so equal timestamps
        // count as outdated; one a millisecond later gives false.
        return incoming != null && current != null && !incoming.after(current);
    }
}
