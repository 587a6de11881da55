/*
 * Packs five untyped values and an integer selector into one Runnable so that it can carry four
 * unrelated jobs, and run casts the values back according to type. Type 0 puts an icon and label
 * on a row, type 1 shows a loaded bitmap on a view, and type 2 computes vote counts on the calling
 * thread and posts a VoteStateUpdater to the main thread. Any other type reads JSON from a URL and
 * wakes a waiting thread. The vote constructor fixes type 2 and places each value in the slot that
 * run reads it from; with the general constructor, the caller must match the slot order of its
 * type.
 */
package app.tasks2

import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import app.contest.vote.VoteStateUpdater
import app.core.ContentListener
import app.core.tasks.ExitAnimationListener
import app.vote.VoteCheckTransaction
import app.vote.VoteService
import com.belsatro.sdk.db.realm.BelsatroRealmHelper
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import image.ImageLoader
import image.ImageRequest
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// todo reorganize this class

/** Runs one of several small tasks, chosen by [type], on the values it was given. */
class MultiTaskRunnable : Runnable {
    /**
     * Selects the branch in run: 0, 1 and 2 have their own branches, and every other value runs
     * the URL lookup.
     */
    val type: Int
    /**
     * What each slot holds depends on type, and each branch casts its slots, so a value of the
     * wrong class in a slot throws ClassCastException only when run executes.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, type: Int) {
        this.type = type

        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /** Vote state update for the given views. */
    constructor(votePieView: View, voteButton: ImageButton?, votesLeftView: TextView?, contest: BelsatroContestData?, participant: BelsatroParticipantData?) {
        // The slot order follows the casts in branch 2: voteButton goes in first, participant in
        // second, contest in third, votesLeftView in fourth and votePieView in fifth.
        type = 2

        second = participant
        third = contest
        first = voteButton
        fourth = votesLeftView
        fifth = votePieView
    }

    override fun run() {
        when (type) {
            0 -> { // app icon and label, unless the view was reused for another package
                val image = first as ImageView?
                val appInfo = second as ResolveInfo
                val appIcon = third as Drawable
                val appTitle = fourth as TextView?
                val appTitleText = fifth as CharSequence?
                val packageName = image!!.getTag(R.id.pm_packageName)
                // A null tag means the view was never bound to a package, and a different package
                // name means the row now shows another app, so the icon and label are dropped; the
                // title view must be non-null whenever the icon is applied.
                if (packageName == null || packageName == appInfo.activityInfo.packageName) {
                    image.setImageDrawable(appIcon)
                    appTitle!!.text = appTitleText
                }
            }

            1 -> { // show a loaded image if the view still waits for it
                val imageLoader = first as ImageLoader
                val imageView = second as View
                val imageRequest = third as ImageRequest
                val compactBitmap = fourth as Bitmap?
                val finalBitmap = fifth as Bitmap?

                val tag: ImageRequest? = imageView.getTag(R.id.glide_last_ImageRequest) as ImageRequest?
                if (tag == null) {
                    // Returns when the view holds no last request, so nothing is set and
                    // onImageSet is not called.
                    imageLoader.log("Different image queued [%s / %s] ", imageRequest.url, tag)
                    return
                }
                if (tag.url == null) {
                    imageLoader.log("Different image queued [%s / %s] ", imageRequest.url, tag)
                    return
                }

                // The bitmap is still wanted if the view's last request URL equals this request's
                // url, the URL it is a thumbnail of, or its thumbnail's url; for example, a
                // thumbnail load whose thumbnailOf matches the tag is still shown.
                if (tag!!.url != imageRequest.url && tag!!.url !=
                    imageRequest.thumbnailOf && tag!!.url != if (imageRequest.thumbnail == null) null else imageRequest.thumbnail!!.url
                ) {
                    imageLoader.log("Different image queued [%s / %s] ", imageRequest.url, tag)
                    return
                }

                imageView.clearAnimation()

                // When forceReload is set, the exit and enter animations are skipped, and the new
                // image cross-fades from the compact bitmap when one is given.
                val skipExit = imageRequest.forceReload

                if (!skipExit) {
                    if (imageRequest.outAnimation != null) {
                        // exit animation first; the listener gets the bitmap to show
                        imageRequest.outAnimation!!.setAnimationListener(ExitAnimationListener(imageLoader, finalBitmap, imageView, imageRequest, 0))
                        imageLoader.log("[%s]Exit animation started", imageRequest.url)
                        imageView.startAnimation(imageRequest.outAnimation)
                    } else {
                        ImageLoader.setBitmap(imageView, finalBitmap)

                        if (imageRequest.inAnimation != null) {
                            imageLoader.log("[%s]Enter animation started", imageRequest.url)
                            imageView.startAnimation(imageRequest.inAnimation)
                        }
                    }
                } else {
                    // Records the request now shown under a different tag key from the one checked
                    // above.
                    imageView.setTag(R.id.glide_current_ImageRequest, tag)

                    if (compactBitmap != null) {
                        // Layer 0 is the compact bitmap and layer 1 is the final one, so
                        // startTransition fades from the first to the second over fadeDuration
                        // milliseconds.
                        val ta = TransitionDrawable(arrayOf<Drawable>(BitmapDrawable(imageView.resources, compactBitmap), BitmapDrawable(imageView.resources, finalBitmap)))
                        ta.isCrossFadeEnabled = true
                        if (imageView is ImageView) {
                            (imageView as ImageView).setImageDrawable(ta)
                        } else {
                            // Views other than ImageView get the transition as their background.
                            imageView.background = ta
                        }
                        ta.startTransition(imageRequest.fadeDuration)
                    } else {
                        ImageLoader.setBitmap(imageView, finalBitmap)
                    }
                }

                // Reached on every path past the tag checks, including the exit-animation path,
                // where the bitmap is handed to the listener rather than set here.
                imageLoader.onImageSet(imageRequest, finalBitmap)

                imageLoader.logInfo("Image[%s] set successfully", imageRequest.url)
            }
            2 -> {// update vote state views

                val image = second as BelsatroParticipantData
                val counter2 = third as BelsatroContestData
                val pieBg = first as ImageView?
                val votesLeftV = fourth as TextView?
                val votePieV = fifth as View?

                val freeVotes = image.voteCountData.myVotes.freeCount
                val paidVotes = image.voteCountData.myVotes.paidCount

                val maxFreeVotesInContest = counter2.maxFreeVotesInContest
                val maxPaidVotesInContest = counter2.maxPaidVotesInContest
                val maxFreePerContestant = counter2.maxFreeVotesPerParticipant
                val maxPaidPerContestant = counter2.maxPaidVotesPerParticipant

                val hasFreeVotesPerParticipant = maxFreeVotesInContest > 0
                // With a contest-wide free limit, the remaining free votes are counted against the
                // contest's own tally; otherwise they are counted against the per-participant
                // limit and this participant's tally. For example, a contest maximum of 10 with 3
                // used gives 7, while a contest maximum of 0, a per-participant maximum of 5 and 2
                // used gives 3.
                val freeVotesRemaining = if (hasFreeVotesPerParticipant) { maxFreeVotesInContest - counter2.voteCountData.myVotes.freeCount } else { maxFreePerContestant - freeVotes }
                val hasPaidVotesPerParticipant = maxPaidVotesInContest > 0
                // Paid votes follow the same rule as free votes.
                val paidVotesRemaining = if (hasPaidVotesPerParticipant) { maxPaidVotesInContest - counter2.voteCountData.myVotes.paidCount } else { maxPaidPerContestant - paidVotes }

                // A null result from the read is treated as false.
                val alreadyVotedToday: Boolean = (BelsatroRealmHelper.read(VoteCheckTransaction(counter2, image, 0)).data as Boolean?) ?: false

                val canVotePaid = VoteService.canVotePaid(counter2, image)

                // Everything above, including the database read, runs on the calling thread; only
                // the view update is posted to the main thread.
                ContentListener.runOnMainThread(VoteStateUpdater(
                    pieBg, alreadyVotedToday, votesLeftV, maxFreePerContestant,
                    maxFreeVotesInContest, freeVotes, freeVotesRemaining, votePieV,
                    canVotePaid, maxPaidPerContestant, maxPaidVotesInContest, paidVotes, paidVotesRemaining))
            }
            else -> { // look up the entry for kid in the JSON at the key URL, then wake the waiting thread
                val openIdKeyUrl = first as URL
                val result = second as Ref.ObjectRef<String>
                val kid = third as String
                val lock = fourth as ReentrantLock
                val countDownCondition = fifth as Condition
                // The connection is wrapped for performance monitoring and used as an
                // HttpURLConnection.
                val connection = FirebasePerfUrlConnection.instrument(openIdKeyUrl.openConnection()) as HttpURLConnection
                try {
                    val body = connection.inputStream.bufferedReader().readText()
                    connection.inputStream.close()
                    // result.element is written before the signal in finally, so the woken thread
                    // sees the new value; if reading or parsing throws, the previous value stays.
                    result.element = JSONObject(body).optString(kid)
                } catch (e: Exception) {
                    // the result keeps its previous value
                } finally {
                    connection.disconnect()
                    // Condition.signal requires holding lock, hence withLock; because this runs in
                    // finally, the waiting thread is woken after success and after failure alike,
                    // and only one waiter is woken.
                    lock.withLock { countDownCondition.signal() }
                }
            }
        }
    }
}
