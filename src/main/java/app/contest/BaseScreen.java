/*
 * Abstract ContentFragment base that seals onCreate and onStop as final pass-throughs to the
 * superclass, so subclasses cannot override either.
 */
package app.contest;

import android.os.Bundle;

import app.auth.ui.ContentFragment;

public abstract class BaseScreen extends ContentFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

}
