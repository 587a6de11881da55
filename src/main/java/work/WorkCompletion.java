package work;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.PermissionRequest;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.auth.ui.MessageCardFragment;
import app.auth.ui.ParticipantLoadFragment;
import app.contest.ui5.ContestFragment;
import app.contest.vote.CountdownViewHolder;
import app.core.StateHolder;
import app.firebasesync.FeedSync;
import app.firebasesync.FeedTimestampTransaction;
import app.firebasesync.FirebaseSync;
import app.image.UploadImageRequest;
import app.net.OkWebCommand;
import app.shop3.ShopFragment;
import app.slides.SlidesStackVH;
import app.sup.SupEditFragment;
import app.sup.SupLoader;
import app.ui2.CountdownCampaignFragment;
import app.upload.ImageUploadFragment;
import app.video.VideoEmbedView;
import app.view.TimeTextUpdater;
import feed.FetchFeedRequest;
import io.realm.Realm;
import logging.Logger2;
import scanner.QrScannerFragment;
import startup.BaseApplication;
import ui.toast.ImageToast;

/**
 * Shared Runnable for small follow-up work: kind picks what runs on target when the task runs
 * (posted, delayed, scheduled or used as an animation end or timer finish action).
 */
public final class WorkCompletion implements Runnable {

    public final Object target;
    public final int kind;

    public WorkCompletion(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kinds 1, 4, 7, 15 and 18 have no case and fall to the exception.
        switch (kind) {
            case 0: {
                // The camera provider is ready: bind the preview and the analysis to it.
                QrScannerFragment owner = (QrScannerFragment) target;
                try {
                    // result blocks until the future completes.
                    owner.bindCamera(result(owner.cameraBinding));
                } catch (ExecutionException | InterruptedException e) {
                    Logger2.log("QrScanner", "Unable to get camera provider", 4, false);
                }
                return;
            }
            case 2:
                ((CountdownCampaignFragment) target).updateCountdown();
                return;
            case 3: {
                // Waiting ran out: launch with what was loaded, or close the screen.
                ParticipantLoadFragment fragment = (ParticipantLoadFragment) target;
                // Launching needs all three, so any missing one closes the screen instead.
                if (fragment.getActivity() == null || fragment.contest == null || fragment.participant == null) {
                    fragment.logDebug("Skip waiting, finish() c[%s] p[%s] act[%s]",
                            fragment.contest != null, fragment.participant != null, fragment.getActivity() != null);
                    fragment.finishActivity();
                } else {
                    fragment.logDebug("skip waiting");
                    fragment.launchContestAndParticipant(fragment.getActivity());
                }
                return;
            }
            case 5:
                ((MessageCardFragment) target).cardView.setVisibility(View.GONE);
                return;
            case 6: {
                // Auto-scroll moves to the next slide.
                SlidesStackVH holder = (SlidesStackVH) target;
                // There is no wraparound here; the next index is simply the current one plus one.
                holder.pager.setCurrentItem(holder.pager.getCurrentItem() + 1, true);
                return;
            }
            case 8: {
                // Scheduled off the main thread; the text is refreshed on the main thread.
                TimeTextUpdater updater = (TimeTextUpdater) target;
                StateHolder.execute(updater::refreshText);
                return;
            }
            case 9:
                // The contest timer ended, so the contest state is read again.
                ((ContestFragment) target).reloadContestData();
                return;
            case 10:
                ((SwipeVoteParticipantContainer) target).contentRoot.setVisibility(View.GONE);
                return;
            case 11: {
                // Runs on the work thread: the picked image's local file is resolved and handed to
                // the fragment's image callback, which decodes it and shows it in the crop view.
                ImageUploadFragment fragment = (ImageUploadFragment) target;
                String path = BelsatroUtil.api().getLocalImagePath(fragment.imageUri);
                // A null or empty path finishes the activity on the main thread and ends the task.
                if (!TextUtils.isEmpty(path)) {
                    // The uri is replaced by the local path, so getPath below gives a file path.
                    fragment.imageUri = Uri.parse(path);
                } else {
                    StateHolder.execute(fragment::finishActivity);
                    return;
                }
                fragment.logVerbose("ImageLocalPath: %s", path);
                // Called on this work thread, not the main thread.
                fragment.imageLoadCallback.onFileDownloaded(new File(fragment.imageUri.getPath()));
                return;
            }
            case 12:
                // The error card's action loads the shop again.
                ((ShopFragment) target).refresh();
                return;
            case 13: {
                // The typed text settled: show it as the video when it is a video link.
                SupEditFragment fragment = (SupEditFragment) target;
                String url = fragment.lastText;
                fragment.logVerbose("checkUrl: %s", url);
                // Whether the text is a video url is decided before SupLoader gets it.
                new SupLoader(fragment, url).onResult(BelsatroUtil.link().isVideoUrl(url));
                return;
            }
            case 14:
                ((VideoEmbedView) target).overlay.setVisibility(View.GONE);
                return;
            case 16: {
                // The debounced feed fetch: store the newest firebase time, then fetch the feed;
                // a successful fetch notifies the sync listener.
                FeedSync sync = (FeedSync) target;
                Logger2.log(sync.logTag(), "fetchFeed: %s", 0, false, sync.lastUpdate);
                // The timestamp write is asynchronous, and the fetch below does not wait for it.
                BelsatroRealmHelper.transaction((Realm.Transaction) new FeedTimestampTransaction(sync)).runTransactionAsync();
                FetchFeedRequest request = new FetchFeedRequest(sync.feedId, sync.lastUpdate);
                // A second FeedTimestampTransaction for sync handles the successful fetch.
                request.successListener = new FeedTimestampTransaction(sync);
                request.execute();
                return;
            }
            case 17:
                ((FirebaseSync) target).updateListener.onUpdate();
                return;
            case 19: {
                // The camera and microphone permissions were granted: let the page use them.
                PermissionRequest request = (PermissionRequest) target;
                // Grants every resource the page asked for, whatever they are.
                request.grant(request.getResources());
                return;
            }
            case 20: {
                // The vote could not be sent, so its locally stored GivenVote rows are removed.
                final List<String> voteIds = (List<String>) target;
                BelsatroRealmHelper.transaction((Realm.Transaction) realm -> GivenVote.removeGivenVotes(realm, voteIds)).runTransactionAsync();
                return;
            }
            case 21:
                ((OkWebCommand) target).prepare();
                return;
            case 22: {
                // The scaled temp file is deleted once the upload has finished either way.
                UploadImageRequest request = (UploadImageRequest) target;
                // A failed delete only skips the log line.
                if (request.scaledFile.delete()) {
                    Logger2.log("UploadImage", "Deleted temp image file", 2, false);
                }
                return;
            }
            case 23:
                ((ImageToast) target).dismiss();
                return;
            case 24: {
                BelsatroRatingBar ratingBar = (BelsatroRatingBar) target;
                // Reports the current rating; ratingListener must be set when this runs.
                ratingBar.ratingListener.onValueChanged(ratingBar.rating);
                return;
            }
            case 25:
                ((CountdownViewHolder) target).timer.setVisibility(View.GONE);
                return;
            case 26: {
                // Run after a logout: the app starts over from its launch screen in a new task.
                BaseApplication application = (BaseApplication) target;
                // Null when the package has no launch activity, and then nothing happens.
                Intent restart = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                if (restart != null) {
                    // CLEAR_TASK works only with NEW_TASK; together they drop the old task's
                    // activities.
                    restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    application.startActivity(restart);
                }
                return;
            }
            default:
                // An unknown kind fails at once rather than being ignored.
                throw new IllegalStateException("Unknown WorkCompletion kind " + kind);
        }
    }

    /** The value of a finished future, typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    private static <T> T result(Future<?> future) throws ExecutionException, InterruptedException {
        // The cast is unchecked, so a wrong type fails only where the value is used.
        return (T) future.get();
    }
}
