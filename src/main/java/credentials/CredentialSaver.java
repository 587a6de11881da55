package credentials;

import result.Outcome;

/** Saves a signed-in user's credential; the sign-in response is passed on once it is saved. */
public class CredentialSaver {
    public Object pendingResponse;
    public Outcome result;

    /**
     * Replaces any earlier result.
     */
    public void setResult(Outcome result) {
        this.result = result;
    }
}
