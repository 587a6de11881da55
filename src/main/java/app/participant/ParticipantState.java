package app.participant;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.contest.binding.ParticipantBinder;
import app.contest.rating.VoteUpdateListener;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import java.util.ArrayList;

/**
 * Base of the participant cells (skins). createView builds the cell and registers its binders;
 * bindParticipant hands the current contest and participant to every binder, then to the cell.
 * While its host is resumed the cell listens for vote changes on its participant.
 */
public abstract class ParticipantState implements DefaultLifecycleObserver {
    /** The binders registered by the last createView; cleared before each createView. */
    public final ArrayList<ParticipantBinder> viewCache = new ArrayList<>();
    /**
     * One listener instance, so every remove and add call refers to the same registration.
     */
    public final VoteUpdateListener voteListener = new VoteUpdateListener(this, 3);
    public BelsatroParticipantView parentView;
    public StyleUtilEngine styleEngine;
    public String runningNumber;
    public BelsatroContestData contest;
    public BelsatroParticipantData participant;
    /**
     * The keys last registered, so a rebind to other keys can remove the old registration.
     */
    private BelsatroContestData listenedContest;
    private BelsatroParticipantData listenedParticipant;

    /**
     * Implementations register each binder with addBinder while building the view.
     */
    public abstract View createView(Context context);

    /** Called after the binders have been updated with new data. */
    public abstract void bindParticipant(BelsatroContestData contest, BelsatroParticipantData participant);

    public void onViewCreated() {
    }

    public final void addBinder(ParticipantBinder binder) {
        // Duplicates are not checked, so a binder added twice is bound twice.
        viewCache.add(binder);
    }

    public final void bindParticipant() {
        // Binders and the cell are never called with a null contest or participant.
        if (contest == null || participant == null) {
            return;
        }
        // Listening is registered again on every bind because the keys may have changed.
        addVoteListener();
        for (ParticipantBinder binder : viewCache) {
            // Style goes before data so binders style before they show values.
            if (styleEngine != null) {
                binder.applyStyle(styleEngine);
            }
            binder.bind(contest, participant);
        }
        // The cell's own hook runs last, after every binder has its data.
        bindParticipant(contest, participant);
    }

    /** The vote listener's path: rebinds with the data it has set. */
    public final void refresh() {
        bindParticipant();
    }

    public final void addVoteListener() {
        // With data missing nothing is registered, and any earlier registration stays.
        if (contest != null && participant != null) {
            // Removed first so there is only ever one registration.
            if (listenedContest != null && listenedParticipant != null) {
                VoteService.getInstance().removeListener(listenedContest.getKey(), listenedParticipant.getKey(), voteListener);
            }
            // Also covers the same keys registered again, e.g. onResume after onPause.
            VoteService.getInstance().removeListener(contest.getKey(), participant.getKey(), voteListener);
            VoteService.getInstance().addListener(contest.getKey(), participant.getKey(), voteListener);
            listenedContest = contest;
            listenedParticipant = participant;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Listening stops in the background; onResume registers the listener again.
        if (contest != null && participant != null) {
            // The listened fields stay set, so the next addVoteListener removes these keys again
            // before adding.
            VoteService.getInstance().removeListener(contest.getKey(), participant.getKey(), voteListener);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        addVoteListener();
    }
}
