package app.auth2;

import android.app.Application;

import viewmodel.ApplicationViewModel;

/**
 * Application-scoped view model that only passes the application to its parent.
 */
public final class AppViewModelFactory extends ApplicationViewModel {
    public AppViewModelFactory(Application application) {
        super(application);
    }
}
