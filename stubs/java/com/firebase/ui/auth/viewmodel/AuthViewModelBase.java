package com.firebase.ui.auth.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.Resource;

/**
 * Stand-in for FirebaseUI Auth's AuthViewModelBase (firebase-ui-auth is built on firebase-auth,
 * which is not served): a view model that publishes its operation's Resource.
 */
public abstract class AuthViewModelBase<T> extends AndroidViewModel {
    private final MutableLiveData<Resource<T>> operation = new MutableLiveData<>();

    protected AuthViewModelBase(Application application) {
        super(application);
    }

    private FlowParameters arguments;

    /** Sets the sign-in flow this view model works for. */
    public void init(FlowParameters arguments) {
        this.arguments = arguments;
    }

    public FlowParameters getArguments() {
        return arguments;
    }

    public LiveData<Resource<T>> getOperation() {
        return operation;
    }

    public void setResult(Resource<T> result) {
        operation.setValue(result);
    }
}
