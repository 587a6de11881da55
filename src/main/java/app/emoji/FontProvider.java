package app.emoji;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.Executor;

/** Loads the emoji font metadata; executor, set under lock, is where it loads. */
public abstract class FontProvider implements EmojiCompat.MetadataRepoLoader {
    public final Object lock = new Object();
    /**
     * Read and written only while holding lock. Null until set.
     */
    public Executor executor;
}
