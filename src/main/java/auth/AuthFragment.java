package auth;

import androidx.fragment.app.Fragment;

/** A step of the sign-in flow; going back leaves it. */
public class AuthFragment extends Fragment {
    /**
     * This pops the parent manager's stack asynchronously, so the fragment is still attached when
     * it returns.
     */
    public void popBackStack() {
        getParentFragmentManager().popBackStack();
    }
}
