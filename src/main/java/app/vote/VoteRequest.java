/*
 * Holds one vote to send: contest, participant and vote keys, the type that
 * VoteService.sendPendingVote routes on, the rating and sub-ratings, and mutable retry, pending
 * and callback state.
 */
package app.vote;

import java.util.Map;

import app.callback.TaggedCallback;

public final class VoteRequest {
    public TaggedCallback callback;
    public final String contestKey;
    public int retryCount = 0;
    public int rating = 0;
    public boolean pending;
    public final String participantKey;
    public VoteListener listener;
    public Map subRatings;
    public final String type;
    public final String voteKey;

    public VoteRequest(String contestKey, String participantKey, String type, String voteKey) {
        this.contestKey = contestKey;
        this.participantKey = participantKey;
        this.type = type;
        this.voteKey = voteKey;
    }
}
