package app.sdk.callbacks;

import java.util.List;

/** Takes a list of participants. */
public interface ParticipantConsumer {
    /**
     * The list is raw; its elements are whatever the caller passes.
     */
    void accept(List participants);
}
