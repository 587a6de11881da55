package startup;

import android.content.Context;
import android.os.Bundle;

import app.auth.ui.ContentFragment;

/**
 * Factory that never creates a fragment; every createScreen call returns null.
 */
public final class EmptyFragmentFactory extends app.factory.FragmentFactory {

    @Override
    public final ContentFragment createScreen(Context context, String className, Bundle args) {
        return null;
    }
}
