/*
 * Routes Android Handler messages to one of three targets, chosen by the kind fixed at
 * construction: a convention view, a rating participant view or a listener group. For a convention
 * view, message 53 carrying a key refreshes the favourite state of the first time slot whose key
 * or article key equals that key. For a rating view, message 56 starts a looping colour animation
 * while the participant has not voted. Any other kind flushes the pending finish events of the
 * group's listener entries, stopping early when another message 0 is already queued.
 */
package app.convention;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;

import app.contest.ui4.RatingParticipantView;
import events.DefaultHandlerWrapper;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import events.ListenerEntry;
import listeners.ListenerGroup;
import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;
import text.TextSizeUpdater;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Handler callback shared by the convention view, the rating participant view and listener groups;
 * {@code kind} selects which one the target is.
 */
public final class ConventionMessageHandler implements Handler.Callback {

    public final Object target;
    /**
     * Set once in the constructor, so one instance always takes the same branch of handleMessage.
     */
    public final int kind;


    public ConventionMessageHandler(final Object _target, final int _kind) {

        this.kind = _kind;
        this.target = _target;
    }



    @Override
    public boolean handleMessage(Message _msg) {

        // The target must match kind: 0 needs a BelsatroConventionView, 1 a RatingParticipantView,
        // and any other value a ListenerGroup; a mismatch throws a ClassCastException.
        switch (kind) {
            case 0:
                boolean res;

                final BelsatroConventionView conventionView = (BelsatroConventionView) this.target;


                // Check if the message asks to update an item of the convention.
                if (_msg.what == 53 && _msg.obj != null) {


                    // Loop through the event items.
                    for (final TimeSlotViewHolder activity : (java.util.List<TimeSlotViewHolder>) conventionView.eventItems) {

                        // Skip items without a time slot.
                        if (activity.timeSlot == null) {
                            // Items without a time slot have no key to compare, so they are passed
                            // over instead of dereferenced.
                            continue;
                        }
                        // Check if the message refers to this time slot or its article.
                        if ( _msg.obj.equals(activity.timeSlot.getKey())
                                || _msg.obj.equals(activity.timeSlot.getArticleKey())) {

                            Logger2.log("ConventionView", "onHandleMessage: %s or %s", 0, false, _msg.obj, activity.timeSlot.getKey());

                            // Update the favourite state.
                            activity.favouriteView.loadFavourite();

                            // Finish.
                            res = true;
                            // Only the first matching item is refreshed; true tells the Handler
                            // the message was consumed.
                            return res;
                        }
                    }
                }

                // Reached when the message is not 53, carries no object, or no time slot matches;
                // false lets the Handler run its own handleMessage.
                res = false;

                return res;

            case 1:
                final RatingParticipantView ratingParticipantView = (RatingParticipantView) this.target;

                switch (_msg.what) {

                    case 56:
                        // A null participant skips the animation, as does one whose own vote flag
                        // is already set.
                        final boolean showAnimation = ratingParticipantView.participant != null
                                && !ratingParticipantView.participant.getVoteCountData().getMyVotes().isVoted();
                        if (showAnimation) {
                            // The colour goes from the vote-now colour to the primary colour and
                            // back over 2400 ms, eased at both ends.
                            ratingParticipantView.colorAnimator = ValueAnimator.ofObject(
                                    new ArgbEvaluator(),
                                    BelsatroSdk.getColorRes(R.color.voteNow),
                                    BelsatroSdk.getColorRes(R.color.primary),
                                    BelsatroSdk.getColorRes(R.color.voteNow));
                            ratingParticipantView.colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                            ratingParticipantView.colorAnimator.setDuration(2400L);
                            ratingParticipantView.colorAnimator.addUpdateListener(new TextSizeUpdater(ratingParticipantView, 4));
                            ratingParticipantView.colorAnimator.start();
                        }
                        break;
                }
                // Always false for this kind, whatever the message, so the Handler's own handling
                // still runs.
                return false;

            default:
                final ListenerGroup listenerGroup = (ListenerGroup) this.target;
                // A CopyOnWriteArraySet iterator walks a snapshot, so entries added or removed by
                // invoked listeners do not disturb this loop.
                Iterator iterator = ((CopyOnWriteArraySet<ListenerEntry>) listenerGroup.holders).iterator();
                while (iterator.hasNext()) {
                    final ListenerEntry entry = (ListenerEntry) iterator.next();
                    final ListenerSet.IterationFinishedEvent event = (ListenerSet.IterationFinishedEvent) listenerGroup.finishedEvent;
                    // Released entries are skipped; for a pending entry the flags are built and
                    // the builder and pending mark are reset before the listener runs, so flags it
                    // adds during the callback start a fresh set.
                    if (!entry.released && entry.pendingFinish) {
                        final FlagSet result = entry.flagsBuilder.build();
                        entry.flagsBuilder = new FlagSet.Builder();
                        entry.pendingFinish = false;
                        event.invoke(entry.listener, result);
                    }
                    // Another queued message 0 ends this pass early, leaving the remaining entries
                    // for that message.
                    if (((DefaultHandlerWrapper) listenerGroup.handler).handler.hasMessages(0)) {
                        return true;
                    }
                }
                // This kind always reports the message as consumed.
                return true;
        }
    }
}
