package lookup;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import attribution.AttributionIds;

/** Reads the attribution ids from the Facebook app's attribution provider. */
public final class AttributionLookup {
    private static final Uri PROVIDER = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");

    private AttributionLookup() {
    }

    /** The ids the provider gives; with no provider installed all are unset. Null when the lookup fails. */
    public static AttributionIds fromContext(Context context) {
        // Try-with-resources closes the cursor on every path, including the early returns.
        try (Cursor cursor = context.getContentResolver().query(PROVIDER, new String[]{"aid", "androidid", "limit_tracking"}, null, null, null)) {
            // No provider or no row gives unset ids with tracking not limited. Null means the
            // query threw.
            if (cursor == null || !cursor.moveToFirst()) {
                return new AttributionIds(null, null, false);
            }
            // Anything but "true" (any case), including null, parses as false.
            return new AttributionIds(cursor.getString(0), cursor.getString(1), Boolean.parseBoolean(cursor.getString(2)));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
