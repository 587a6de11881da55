package app.emoji;

import androidx.annotation.NonNull;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

import scheduling.ScheduledTask;

/** Passes the load result on to the task, then shuts down the loading executor either way. */
public final class InitCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    public final ScheduledTask task;
    public final ThreadPoolExecutor executor;

    public InitCallback(ScheduledTask task, ThreadPoolExecutor executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public void onLoaded(@NonNull MetadataRepo metadataRepo) {
        // finally shuts the executor down even if the task throws, so its threads end.
        try {
            task.onLoaded(metadataRepo);
        } finally {
            // shutdown lets running work finish but takes no new tasks.
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            // Same rule on failure: the executor is shut down either way.
            task.fail(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
