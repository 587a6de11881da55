/*
 * A card that shows and changes the current user's vote for one contest participant, keyed by
 * contestKey and participantKey. Keys arrive from XML attributes, the setters or bindData. The
 * setters and loadVoteState load state through VoteDataTransaction, while bindData goes through
 * VoteCheckTransaction and ShareTask; all of these are asynchronous Realm operations. subscribe
 * and unsubscribe register dataListener with VoteService for the current keys, and ViewLifecycle
 * runs VoteButtonTask actions when the view gains or loses its context. Every key change calls
 * unsubscribe before the fields change, so removal uses the same keys the listener was registered
 * with.
 */
package com.belsatro.sdk.util.view.contest;

import app.contest.vote.VoteButtonTask;
import app.contest.vote.VoteDataTransaction;
import app.contest.vote.VoteButtonClickListener;
import app.contest.vote.VoteChangeListener;
import app.contest.vote.CountdownViewHolder;

import app.dispatch2.ShareTask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import com.belsatro.sdk.util.view.ViewLifecycle;

import app.vote.VoteCheckTransaction;
import app.vote.VoteService;

import java.lang.ref.WeakReference;

import app.ui.util.HideOnEndListener;

import data.loader.StyleableIds;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BelsatroVoteButton extends CardView {

    public static final int DEFAULT_INDEX = 0;

    public final ViewGroup container;
    @Nullable public CountdownViewHolder viewHolder;

    @Nullable public BelsatroContestConfig contestConfig;

    @Nullable public String contestKey;
    @Nullable public String participantKey;
    @Nullable public String voteType;
    public boolean canVote = false;
    public long participantsVoted = 0;
    public long contestsVoted;
    public boolean loaded = false;
    public boolean voteCountVisible = true;

    public BelsatroVoteButton(@NonNull final Context context,
                              @Nullable final AttributeSet attributeSet) {
        super(context, attributeSet);

        // Lifecycle callbacks of this view
        ViewLifecycle lifecycle = ViewLifecycle.attach(this);
        lifecycle.setOnGainContext(new VoteButtonTask(this, 1));
        lifecycle.setOnLoseContext(new VoteButtonTask(this, 2));
        lifecycle.setForegroundRequired(false);

        LayoutInflater.from(getContext()).inflate(2131558534, this, true);

        this.container = findViewById(R.id.Belsatro_Vote_Button_Container);
        // A tap anywhere in the container goes to VoteButtonClickListener action 0.
        container.setOnClickListener(new VoteButtonClickListener(this, 0));

        // The layout editor preview creates a CountdownViewHolder inside the container. The result
        // is not stored in viewHolder.
        if (isInEditMode()) {
            CountdownViewHolder.create(getContext(), container);
        }

        BelsatroUtil.view(container).setupRippleForeground(0, Color.BLACK);

        if (attributeSet != null) {
            if (context != null) {
                TypedArray typedArray = null;
                try {
                    typedArray = context.obtainStyledAttributes(attributeSet,
                            StyleableIds.shadowAttrs, 0, 0);
                    // Attribute 0 sets the contest key and attribute 1 the participant key. Each
                    // setter reloads vote state, and nothing loads until both keys are present.
                    for (int i = DEFAULT_INDEX; i < typedArray.getIndexCount(); i++) {
                        int attr = typedArray.getIndex(i);
                        // 0: contest key, 1: participant key
                        if (attr == 0) {
                            setContestKey(typedArray.getString(attr));
                        } else if (attr == 1) {
                            setParticipantKey(typedArray.getString(attr));
                        }
                    }
                } finally {
                    if (typedArray != null) {
                        typedArray.recycle();
                    }
                }
            }
        }
    }

    // Field initializers run after the super constructor and before the constructor body, so
    // dataListener already exists when the attribute setters call unsubscribe.
    public final VoteChangeListener dataListener = new VoteChangeListener(this, 0);
    public final VoteButtonTask refreshListener = new VoteButtonTask(this, 0);

    public static void castVote(final BelsatroVoteButton voteButton) {
        // removeVotes gets true in a one-vs-one contest when the user can vote and has already
        // voted for this participant. It also gets true when, with existing votes, voting allowed
        // and a config present, either the contest or the participant free limit has been reached.
        // Every other case passes false.
        if ("one_vs_one".equals(voteButton.voteType) && voteButton.canVote && voteButton.participantsVoted > 0) {
            // Participant already voted in a one vs one contest
            VoteService.getInstance().removeVotes(voteButton.contestKey, voteButton.participantKey, null, true);
        } else if (voteButton.participantsVoted > 0 && voteButton.canVote && voteButton.contestConfig != null && (voteButton.contestsVoted >= voteButton.contestConfig.getFree().getMaxContest() || voteButton.participantsVoted >= voteButton.contestConfig.getFree().getMaxParticipant())) {
            // Cannot cast more votes to the contest
            VoteService.getInstance().removeVotes(voteButton.contestKey, voteButton.participantKey, null, true);
        } else {
            VoteService.getInstance().removeVotes(voteButton.contestKey, voteButton.participantKey, null, false);
        }
    }

    public static void fadeIn(final View button) {
        // Makes the view visible before animating, since fadeOut leaves it hidden at alpha 0 and
        // scale 0. setListener(null) drops a HideOnEndListener left by fadeOut, so the end of this
        // animation does not hide the view.
        button.setVisibility(VISIBLE);

        button.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setStartDelay(300)
                .setListener(null)
                .start();
    }

    public static void fadeOut(final View button) {
        // HideOnEndListener is attached so that the view is hidden once it has shrunk away.
        button.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(300)
                .setListener(new HideOnEndListener(button))
                .start();
    }

    public final void subscribe() {
        // Unsub first
        unsubscribe();

        // Registers nothing while the view is detached or has no contest key. participantKey may
        // still be null here.
        if (!isAttachedToWindow() || TextUtils.isEmpty(contestKey)) {
            return;
        }

        VoteService.getInstance().addListener(
                contestKey,
                participantKey,
                dataListener);
    }

    public final void unsubscribe() {
        // With no contest key nothing could have been registered, so there is nothing to remove.
        if (TextUtils.isEmpty(contestKey)) {
            return;
        }
        VoteService.getInstance().removeListener(
                contestKey,
                participantKey,
                dataListener);
    }

    /**
     * Use this to bind VoteCount data to the button.
     *
     * @param contestData     current contest
     * @param participantData the participant where vote count belongs to
     */
    public final void bindData(@Nullable final BelsatroContestData contestData, @Nullable final BelsatroParticipantData participantData) {
        // Unsubscribes under the old keys before they are replaced. Null contest or participant
        // data clears both keys, but the Realm read below still runs with the null data.
        unsubscribe();
        if (contestData == null || participantData == null) {
            contestKey = null;
            participantKey = null;
        } else {
            contestKey = contestData.getKey();
            participantKey = participantData.getKey();
        }

        BelsatroRealmHelper
                .read(new VoteCheckTransaction(contestData, participantData, 1))
                .onResult(new ShareTask(this, contestData, participantData, 12))
                .runTransactionAsync();
    }

    public final void loadVoteState() {
        // Both keys are required; with only one set this returns and loads nothing.
        if (TextUtils.isEmpty(contestKey) || TextUtils.isEmpty(participantKey)) {
            return;
        }
        BelsatroRealmHelper
                .read(new VoteDataTransaction(this))
                .onResult(new VoteDataTransaction(this))
                .runTransactionAsync();
    }

    public void setContestKey(final String contestKey) {
        // Unsubscribes before changing the key, because removal looks the listener up by the
        // current keys.
        unsubscribe();
        this.contestKey = contestKey;
        loadVoteState();
    }

    public void setParticipantKey(final String participantKey) {
        unsubscribe();
        this.participantKey = participantKey;
        loadVoteState();
    }

    public void setVoteCountVisible(final boolean beVisible) {
        // Uses INVISIBLE so the vote count keeps its space in the layout. The flag is stored even
        // when no view holder exists yet.
        if (viewHolder != null)
            viewHolder.titleView.setVisibility(beVisible ? VISIBLE : INVISIBLE);
        voteCountVisible = beVisible;
    }

}
