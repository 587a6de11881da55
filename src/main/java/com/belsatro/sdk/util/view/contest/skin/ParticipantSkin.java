package com.belsatro.sdk.util.view.contest.skin;

import android.view.ViewGroup;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;

/**
 * The string constants name the skins that can be chosen.
 */
public interface ParticipantSkin {
    /**
     * Default skin.
     */
    String DEFAULT = "default";
    String POLL = "poll";
    String POLL_TEXT = "poll_text";
    String RESULT = "result";
    String MINI_VOTE = "mini_vote";
    String NO_BUTTON = "no_button";
    String ONLY_BUTTON = "only_button";
    String REACTION_STYLE = "reaction_style";
    String ROUNDED = "rounded";

    /**
     * Attach view to a viewgroup.
     *
     * @param view Not null ViewGroup.
     */
    void attach(ViewGroup view);

    /**
     * Set a running number to view.
     *
     * @param runningNumber Not null(recommended) running number how skin should show it.
     */
    void setRunningNumber(String runningNumber);

    /**
     * Set skin style. Optional.
     *
     * @param style BelsatroStyle
     */
    void setStyle(BelsatroStyle style);

    /**
     * Update skin view.
     *
     * @param participant BelsatroContestParticipant
     * @param contest     BelsatroContestData
     */
    void update(BelsatroContestParticipant participant, BelsatroContestData contest);
}
