package panels;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/** The panels (fragments) a manager holds, by id. */
public final class PanelStore {
    public final Map<String, Fragment> panels = new HashMap<>();

    /** The panel with that id, or null when it is gone. */
    public Fragment findById(String id) {
        // Returns null for any id not in panels, with no lookup by tag or container.
        return panels.get(id);
    }
}
