package app.auth4;

import result.Outcome;

/**
 * Sign-in start from a saved credential: a found credential is taken up, any other answer falls
 * back to the choice of sign-in methods.
 */
public class CredentialHandler {
    public Object credential;
    public Outcome result;
    public boolean methodChoiceShown;

    /**
     * Only stores the credential.
     */
    public void handleCredential(Object credential) {
        this.credential = credential;
    }

    public void setResult(Outcome result) {
        this.result = result;
    }

    /**
     * Only marks the method choice as shown; credential and result are left as they are.
     */
    public void fallback() {
        this.methodChoiceShown = true;
    }
}
