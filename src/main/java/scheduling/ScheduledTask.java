package scheduling;

import androidx.emoji2.text.EmojiCompat;

/** A background load's callback: onLoaded on success, fail on any error. */
public abstract class ScheduledTask extends EmojiCompat.MetadataRepoLoaderCallback {
    /**
     * Any Throwable is forwarded to onFailed.
     */
    public void fail(Throwable throwable) {
        onFailed(throwable);
    }
}
