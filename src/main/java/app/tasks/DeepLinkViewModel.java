package app.tasks;

import android.app.Application;

import com.firebase.ui.auth.viewmodel.SignInViewModelBase;

/**
 * A SignInViewModelBase subclass that adds a public lastValue field.
 */
public final class DeepLinkViewModel extends SignInViewModelBase {
    public String lastValue;

    public DeepLinkViewModel(Application application) {
        super(application);
    }
}
