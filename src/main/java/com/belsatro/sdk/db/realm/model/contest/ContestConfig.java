/*
 * Per-contest settings stored as a Realm object: five free-form strings, one int result limit and
 * four boolean flags, each read and written through a plain getter and setter. Nothing here checks
 * or converts the values, so whatever meaning a string such as participant_order carries is
 * decided by the code that reads it. A fresh object holds null strings, 0 and false until
 * something sets them.
 */
package com.belsatro.sdk.db.realm.model.contest;

import io.realm.RealmObject;

/*
    The ContestConfig model is a set of configuration for individual contests. They configure
    different visual and other attributes for the participants, such as order and visibility.
 */

public class ContestConfig extends RealmObject {

    private String contest_visibility;
    private String participant_visibility;
    private String vote_visibility;
    private String participant_default_status;
    private String participant_order;
    private String participant_skin;
    /**
     * Stored exactly as given; the setter accepts negative numbers and 0 alike, and 0 is also what
     * a config that was never set reports.
     */
    private int limit_result_amount;
    private boolean show_video_play_button;
    private boolean anonymous_voting;
    private boolean randomize_locally;
    private boolean is_vote_removal_allowed;

    /**
     * Realm creates model instances itself, which is why a public constructor with no arguments is
     * kept even though it does nothing.
     */
    public ContestConfig() {
    }

    public String getContest_visibility() {
        return contest_visibility;
    }

    public void setContest_visibility(String contest_visibility) {
        this.contest_visibility = contest_visibility;
    }

    public String getParticipant_visibility() {
        return participant_visibility;
    }

    public void setParticipant_visibility(String participant_visibility) {
        this.participant_visibility = participant_visibility;
    }

    public String getVote_visibility() {
        return vote_visibility;
    }

    public void setVote_visibility(String vote_visibility) {
        this.vote_visibility = vote_visibility;
    }

    public String getParticipant_default_status() {
        return participant_default_status;
    }

    public void setParticipant_default_status(String participant_default_status) {
        this.participant_default_status = participant_default_status;
    }

    public String getParticipant_order() {
        return participant_order;
    }

    public void setParticipant_order(String participant_order) {
        this.participant_order = participant_order;
    }

    public String getParticipant_skin() {
        return participant_skin;
    }

    public void setParticipant_skin(String participant_skin) {
        this.participant_skin = participant_skin;
    }

    public int getLimit_result_amount() {
        return limit_result_amount;
    }

    public void setLimit_result_amount(int limit_result_amount) {
        this.limit_result_amount = limit_result_amount;
    }

    public boolean isShow_video_play_button() {
        return show_video_play_button;
    }

    public void setShow_video_play_button(boolean show_video_play_button) {
        this.show_video_play_button = show_video_play_button;
    }

    public boolean isAnonymous_voting() {
        return anonymous_voting;
    }

    public void setAnonymous_voting(boolean anonymous_voting) {
        this.anonymous_voting = anonymous_voting;
    }

    public boolean isRandomize_locally() {
        return randomize_locally;
    }

    public void setRandomize_locally(boolean randomize_locally) {
        this.randomize_locally = randomize_locally;
    }

    /**
     * The doubled prefix follows from the field name already starting with is_, so Realm queries
     * by field name must spell it is_vote_removal_allowed.
     */
    public boolean isIs_vote_removal_allowed() {
        return is_vote_removal_allowed;
    }

    public void setIs_vote_removal_allowed(boolean is_vote_removal_allowed) {
        this.is_vote_removal_allowed = is_vote_removal_allowed;
    }
}
