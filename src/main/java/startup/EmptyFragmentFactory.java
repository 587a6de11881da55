package startup;

import android.content.Context;
import android.os.Bundle;

import app.auth.ui.ContentFragment;

/**
 * Factory that never creates a fragment; every instantiate call returns null.
 */
public final class EmptyFragmentFactory extends fragments.FragmentCreator {

    @Override
    public final ContentFragment instantiate(Context context, String className, Bundle args) {
        return null;
    }
}
