package app.auth2;

import androidx.annotation.NonNull;

import errors.AuthException;

import result.CodeSentEvent;
import result.PhoneResults;

import verification.PhoneCredential;
import verification.ResendToken;
import verification.VerificationCallbacks;

/**
 * Turns phone verification events into results posted to the presenter. The presenter is stored as
 * Object but always cast back to PhoneVerificationPresenter, which the constructor enforces.
 */
public final class PhoneVerificationCallbacks extends VerificationCallbacks {

    /**
     * The presenter that is listening for the events from the callback.
     */
    public final Object presenter;

    /**
     * The phone number that was requested. It is delivered with the results.
     */
    public final Object phoneNumber;

    /**
     * Construct a new instance of the callbacks, to be turned into results for this
     * phone number verification request.
     *
     * @param presenter  The presenter that gets called.
     * @param phoneNumber The phone number that was requested.
     */
    public PhoneVerificationCallbacks(PhoneVerificationPresenter presenter, Object phoneNumber) {
        this.presenter = presenter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onCodeAutoRetrievalTimeOut(String verificationId) {
        // Defers to the parent, and no result is posted on a timeout.
        super.onCodeAutoRetrievalTimeOut(verificationId);
    }

    @Override
    public final void onCodeSent(String verificationId, ResendToken forceResendingToken) {
        // Remember the verification ID and resend token, then report that the code
        // was sent to the given phone number.
        final PhoneVerificationPresenter presenter = (PhoneVerificationPresenter) this.presenter;
        // These are stored before the result is posted, so anything reacting to the code-sent
        // event can already read them, for example to resend.
        presenter.verificationId = verificationId;
        presenter.resendToken = forceResendingToken;

        presenter.postResult(PhoneResults.of(new CodeSentEvent((String)phoneNumber)));
    }

    @Override
    public final void onVerificationFailed(@NonNull AuthException e) {
        ((PhoneVerificationPresenter) this.presenter).postResult(PhoneResults.of(e));
    }

    @Override
    public final void onVerificationCompleted(@NonNull PhoneCredential credential) {
        // Automatic completion is marked with true and carries the requested number.
        final VerifiedCredential result = new VerifiedCredential(
                (String)phoneNumber, credential, true);

        ((PhoneVerificationPresenter) this.presenter).postResult(PhoneResults.success(result));
    }
}
