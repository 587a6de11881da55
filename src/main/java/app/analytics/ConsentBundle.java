package app.analytics;

import android.os.Bundle;

/** A consent bundle as handed across the service boundary (null when there is none). */
public class ConsentBundle {
    public final Bundle bundle;

    public ConsentBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
