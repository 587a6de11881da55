/*
 * Base fragment that, in onCreate, requires its host to be a HelperActivity and stores it in
 * activity for subclasses; any other host makes onCreate throw IllegalStateException.
 */
package app.base2;

import androidx.fragment.app.Fragment;
import app.core.tasks.HostActivity;

import android.os.Bundle;

public abstract class HelperFragment extends Fragment implements LoadingIndicator {
    public HelperActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HostActivity host = getHostActivity();
        if(!(host instanceof HelperActivity)) {
            throw new IllegalStateException("Cannot use this fragment without the helper activity");
        }
        this.activity = (HelperActivity) host;
    }
}
