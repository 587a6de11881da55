package k5;

/** Why logged events were dropped (datatransport's LogEventDropped.Reason). */
public enum c_2 {
    /**
     * Constant order fixes the ordinals, so reordering changes any ordinal-based mapping.
     */
    REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
}
