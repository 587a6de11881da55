/*
 * Extends AndroidViewModel, adding nothing beyond handing the Application to its superclass.
 */
package app.auth2;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public final class AppViewModelFactory extends AndroidViewModel {
    public AppViewModelFactory(Application application) {
        super(application);
    }
}
