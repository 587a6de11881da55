package app.tasks;

import android.app.Application;

/**
 * Concrete subclass of Y4.e_2 built only with an Application.
 */
public final class ApplicationViewModel extends Y4.e_2 {
    public ApplicationViewModel(Application application) {
        super(application);
    }
}
