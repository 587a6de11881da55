package app.tasks;

import android.app.Application;

import com.firebase.ui.auth.viewmodel.AuthViewModelBase;

/**
 * Concrete subclass of AuthViewModelBase built only with an Application.
 */
public final class ApplicationStateViewModel extends AuthViewModelBase<String> {
    public ApplicationStateViewModel(Application application) {
        super(application);
    }
}
