package app.media;

/** Asset pack status values (1 pending .. 8 not installed) and their order. */
public final class SessionStatus {
    private SessionStatus() {}

    /**
     * True when moving from status "from" to "to" would go backwards: out of a final state
     * (4 completed, 5 failed, 6 canceled; canceled may still turn failed) or back from
     * transferring (3) or downloading (2).
     */
    public static boolean canTransition(int from, int to) {
        // Statuses 1, 7, 8 and unknown values as "from" never count as backwards.
        switch (from) {
            case 4:
            case 5:
                // Staying in the same final status is not backwards.
                return to != from;
            case 6:
                // E.g. 6 to 5 gives false, and 6 to 4 gives true.
                return to != 6 && to != 5;
            case 3:
                return to == 1 || to == 2 || to == 7 || to == 8;
            case 2:
                return to == 1 || to == 8;
            default:
                return false;
        }
    }
}
