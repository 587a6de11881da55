/*
 * Abstract schema callback that carries a target version and declares the hooks an open helper
 * runs on a SupportDatabase: create, configure, upgrade, open and downgrade. Its static helper
 * deletes a database file unless the name is the in-memory marker or blank.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import util.StringUtils;

import java.io.File;

public abstract class DbCallback {
    public final int version;

    public abstract void onCreate(SupportDatabase db);

    public abstract void onConfigure(SupportDatabase db);

    public abstract void onUpgrade(SupportDatabase db, int oldVersion, int newVersion);

    public abstract void onOpen(SupportDatabase db);

    public abstract void onDowngrade(SupportDatabase db, int oldVersion, int newVersion);

    public DbCallback(int version) {
        this.version = version;
    }

    public static void deleteDatabaseFile(String fileName) {
        if (StringUtils.isEqual(fileName, ":memory:")) {
            return;
        }
        // Trim the name from both ends; a blank name is not deleted
        int i = 0;
        int length = fileName.length() - 1;
        boolean empty = false;
        while (i <= length) {
            // Any character with code 32 or lower counts as blank. The front index advances to the
            // first non-blank character, then the back index moves inward, so "  a.db " ends with
            // i=2 and length=5, which gives "a.db".
            boolean whitespace = Intrinsics.compare(fileName.charAt(!empty ? i : length), 32) <= 0;
            if (!empty) {
                if (!whitespace) {
                    empty = true;
                } else {
                    i++;
                }
            } else if (!whitespace) {
                break;
            } else {
                length--;
            }
        }
        if (fileName.subSequence(i, length + 1).toString().length() == 0) {
            return;
        }
        try {
            // The untrimmed name is what gets deleted, and any exception from the deletion is
            // swallowed.
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception ignored) {
        }
    }
}
