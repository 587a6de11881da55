package P8;

import android.content.Intent;

/** A service handling one intent at a time (Firebase Messaging's EnhancedIntentService): a finishes the intent. */
public interface g_2 {
    /**
     * Finishes the given intent once its handling is over.
     */
    void a(Intent intent);
}
