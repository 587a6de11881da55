package authui;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import autherrors.ErrorMapper;
import firebaseauth.AuthRequestInfo;

/** Runs a sign-in step and publishes its outcome: a request to resume or a failure. */
public class TaskRunner {
    public final Application application;
    /**
     * One stream carries both outcomes; observers tell them apart by type, AuthRequestInfo or
     * ErrorMapper.
     */
    public final MutableLiveData<Object> outcome = new MutableLiveData<>();

    public TaskRunner(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void resolve(AuthRequestInfo info) {
        // postValue may be called off the main thread. If two values are posted before delivery,
        // only the last one is seen.
        outcome.postValue(info);
    }

    public void setFailure(ErrorMapper failure) {
        outcome.postValue(failure);
    }
}
