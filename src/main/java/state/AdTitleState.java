package state;

import analytics.Analytics;
import analytics.AnalyticsEvent;

/**
 * Title tracking of a bound ad: track() sends one "view" event per title while the ad is active
 * (shown) and prepares the "click" event that findAdView submits when a child of the ad is used.
 */
public final class AdTitleState {
    public String title;
    public boolean hasTitle;
    public boolean tracked;
    public boolean active;
    public Object event;

    public void track() {
        // Once tracked, later calls send nothing even if the title changes. A null or empty title
        // leaves tracked false.
        if (tracked || title == null || title.isEmpty()) return;
        tracked = true;
        AnalyticsEvent view = new AnalyticsEvent("ad");
        view.action = "view";
        Analytics.send(view.putParam("title", title));
        AnalyticsEvent click = new AnalyticsEvent("ad");
        click.action = "click";
        // Only stored here, not sent; the click waits in event.
        event = click.putParam("title", title);
    }
}
