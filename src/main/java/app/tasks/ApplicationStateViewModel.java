package app.tasks;

import android.app.Application;

/**
 * Concrete subclass of Y4.a_2 built only with an Application.
 */
public final class ApplicationStateViewModel extends Y4.a_2 {
    public ApplicationStateViewModel(Application application) {
        super(application);
    }
}
