package fragment;

import androidx.fragment.app.Fragment;

/** A pending fragment transition effect: the fragment and what happens to it. */
public final class FragmentOperation {
    public final Fragment fragment;
    public final String finalState;

    public FragmentOperation(Fragment fragment, String finalState) {
        this.fragment = fragment;
        this.finalState = finalState;
    }

    @Override
    public String toString() {
        // The identity hash tells apart operations with equal fields in logs.
        return "Operation {" + Integer.toHexString(System.identityHashCode(this)) + "} {finalState = " + finalState + "} {fragment = " + fragment + "}";
    }
}
