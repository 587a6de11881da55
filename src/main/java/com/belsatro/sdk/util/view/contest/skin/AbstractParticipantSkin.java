/*
 * Base for participant views that keeps one vote listener registered for the current contest and
 * pushes participant and contest data into registered components, then into the subclass. attach
 * builds the view through createView, starts lifecycle observation on the host context, adds the
 * view and registers the listener. Pause removes the listener and resume adds it again. update
 * swaps in new data and drops the listener from a previous contest whose key differs.
 * updateContest, driven by vote events, replaces the participant only when its key matches. Both
 * end in the private update, which does nothing until contest and participant are both set.
 */
package com.belsatro.sdk.util.view.contest.skin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.vote.VoteListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.skin.component.SkinComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class AbstractParticipantSkin implements ParticipantSkin, LifecycleObserver {

    /**
     * Cleared on every attach, so only components registered during or after createView are
     * updated. They are updated in registration order, and null entries are skipped.
     */
    private final List<SkinComponent> skinComponents = new ArrayList<>();
    /**
     * One instance for the skin's lifetime, so the remove-then-add calls below act on the same
     * listener and the vote service holds it at most once.
     */
    private final VoteListener voteListener;
    private BelsatroContestData contestData;
    private BelsatroContestParticipant participant;
    private BelsatroStyle style;
    private String runningNumber;

    public AbstractParticipantSkin() {
        // The listener ignores events with a null participant and forwards the rest to
        // updateContest.
        voteListener = ParticipantSkinUtils.createVoteListener(this);
    }

    private boolean isMissingData() {
        return contestData == null || participant == null;
    }

    protected void addVoteListener() {
        // Without contest data there is no key to register under, so registration waits until
        // update supplies one.
        if (contestData != null) {
            // make sure that we only have one!
            BelsatroVoteService.getInstance().removeContestListener(contestData.getContest_key(), voteListener);
            BelsatroVoteService.getInstance().addContestListener(contestData.getContest_key(), voteListener);
        }
    }

    /**
     * Called after the registered components have been updated with new data.
     *
     * @param participant BelsatroContestParticipant
     * @param contestData BelsatroContestData
     */
    protected abstract void onUpdate(BelsatroContestParticipant participant, BelsatroContestData contestData);

    protected abstract View createView(Context context);

    @Override
    public final void attach(ViewGroup view) {
        // Components from an earlier attach are discarded here, before createView can register new
        // ones.
        skinComponents.clear();
        View skinView = createView(view.getContext());
        // Registers this skin as a lifecycle observer, which is what makes the ON_PAUSE and
        // ON_RESUME handlers below run.
        BelsatroUtil.Lifecycle().startContextLifecycleObserving(view.getContext(), this);
        view.addView(skinView);
        // Registers only if update already supplied contest data; otherwise the later update call
        // registers it.
        addVoteListener();
    }

    public String getRunningNumber() {
        return runningNumber;
    }

    protected BelsatroStyle getStyle() {
        return style;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onEnterBackground() {
        // While paused, the listener is removed so vote events stop updating the hidden view;
        // onEnterForeground adds it back.
        if (contestData != null) {
            BelsatroVoteService.getInstance().removeContestListener(contestData.getContest_key(), voteListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onEnterForeground() {
        addVoteListener();
    }

    /**
     * Attach a component that will be auto updated.
     *
     * @param component SkinComponent.
     */
    public final void registerComponent(SkinComponent component) {
        this.skinComponents.add(component);
    }

    @Override
    public void setRunningNumber(String runningNumber) {
        this.runningNumber = runningNumber;
    }

    /**
     * Set skin style. It is passed to the registered components. Optional.
     *
     * @param style BelsatroStyle
     */
    @Override
    public final void setStyle(BelsatroStyle style) {
        this.style = style;
    }

    /**
     * Update skin view.
     *
     * @param participant BelsatroContestParticipant
     * @param contestData BelsatroContestData
     */
    @Override
    public final void update(BelsatroContestParticipant participant, BelsatroContestData contestData) {
        // Example: if the old contest key is "A" and the new data has key "B" or is null, the
        // listener is removed from "A". With the same key it stays, and update() below
        // re-registers it with a remove-then-add, so there is only one registration.
        if (this.contestData != null && (contestData == null
                || !Objects.equals(this.contestData.getContest_key(), contestData.getContest_key()))) {
            BelsatroVoteService.getInstance().removeContestListener(this.contestData.getContest_key(), voteListener);
        }
        // Null contest data is accepted; update() then returns early and no listener is
        // registered.
        this.contestData = contestData;
        this.participant = participant;
        update();
    }

    public final void updateContest(BelsatroContestParticipant participant, BelsatroContestData contestData) {
        // Only take the participant if it is the one this skin shows.
        this.contestData = contestData;
        // A null current participant means the incoming one is ignored, so data stays missing
        // until update() sets a participant.
        if (participant != null
                && this.participant != null
                && this.participant.getParticipant_key().equals(participant.getParticipant_key())) {
            this.participant = participant;
        }
        update();
    }

    /**
     * Update style, view and skin.
     */
    private void update() {
        // Both contest and participant must be set; otherwise components and onUpdate are not
        // called.
        if (isMissingData()) {
            return;
        }
        // Re-registering on every update keeps the listener attached under the current contest key
        // after a contest change.
        addVoteListener();
        for (int i = 0; i < skinComponents.size(); i++) {
            SkinComponent component = skinComponents.get(i);
            if (component != null) {
                // Style, which may be null, is passed before the data so each component has it
                // when it renders.
                component.onUpdateStyle(style);
                component.onUpdate(participant, contestData);
            }
        }
        // The subclass hook runs only after all components have been updated.
        onUpdate(participant, contestData);
    }
}
