package menu;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

/**
 * Told when a navigation item with a target frame is picked in a navigation layout.
 */
public interface NavigationDataListener {
    /**
     * targetFrameIdKey names the frame the picked item targets.
     */
    void onNavigationDataSelected(String targetFrameIdKey, BelsatroNavigationData data);
}
