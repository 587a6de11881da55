package app.tasks;

import android.app.Application;

import com.firebase.ui.auth.viewmodel.SignInViewModelBase;

/**
 * Concrete subclass of SignInViewModelBase built only with an Application.
 */
public final class ApplicationViewModel extends SignInViewModelBase {
    public ApplicationViewModel(Application application) {
        super(application);
    }
}
