package callbacks;

/** Told when scheduling ends: with the failure, or null when it succeeded. */
public interface CallbackHolder {
    /**
     * A null failure means scheduling succeeded.
     */
    void onComplete(Exception failure);
}
