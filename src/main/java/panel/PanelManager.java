package panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/** The child panels of a screen: its fragment manager, with the back stack entries as they were when taken. */
public final class PanelManager {
    public final FragmentManager manager;
    public final ArrayList<BackStackEntry> backStack = new ArrayList<>();

    public PanelManager(FragmentManager manager) {
        this.manager = manager;
        // A one-time copy. Later pushes and pops show only in getBackStackCount.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            backStack.add(new BackStackEntry(manager.getBackStackEntryAt(i).getId()));
        }
    }

    public int getBackStackCount() {
        return manager.getBackStackEntryCount();
    }

    public void popBackStack() {
        // This call is asynchronous, so the count drops only once the pending transaction runs.
        manager.popBackStack();
    }

    /** flags as FragmentManager.popBackStack: 1 (POP_BACK_STACK_INCLUSIVE) pops the entry too. */
    public void popBackStackTo(int id, int flags) {
        // Without the inclusive flag, entries above id are popped and id's own entry stays.
        manager.popBackStack(id, flags);
    }

    public Fragment findById(int id) {
        return manager.findFragmentById(id);
    }
}
