package app.tasks;

import android.app.Application;

/**
 * A Y4.e_2 subclass that adds a public lastValue field.
 */
public final class DeepLinkViewModel extends Y4.e_2 {
    public String lastValue;

    public DeepLinkViewModel(Application application) {
        super(application);
    }
}
