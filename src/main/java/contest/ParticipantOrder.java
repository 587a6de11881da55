package contest;

/**
 * Each order maps to the server-side sort key; several constants share a key, so orderKey alone
 * does not tell them apart.
 */
public enum ParticipantOrder {
    /**
     * Sort the participants by the total vote count.
     */
    MOST_VOTED("vote_count"),

    /**
     * Sort the participants by the time of participation.
     */
    CONTEST_PARTICIPATION_TIME("participated"),

    /**
     * Sort by the participants' running number.
     */
    RUNNING_NUMBER("running_number"),

    /**
     * Sort by the highest rating
     */
    HIGHEST_RATED("vote_count"),

    /**
     * Sort by the local user's highest rating
     */
    MY_HIGHEST_RATED("vote_count"),

    /**
     * Sort by the time of participation.
     */
    PARTICIPATED("participated");

    /**
     * The value sent as the "order" query parameter.
     */
    public final String orderKey;

    ParticipantOrder(String key) {
        this.orderKey = key;
    }
}
