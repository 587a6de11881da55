package menu;

import android.view.View;

import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

/**
 * One toolbar or navigation button: its key, navigation target, title, icon, colours and click
 * listener. BelsatroNavigationView reads item, title, iconResId, iconTint, textColor and listener.
 */
public final class MenuAction {

    public final String key;
    public BelsatroNavigationData item;
    public String title;
    public Integer iconResId;
    public Integer iconTint;
    public Integer textColor;
    public View.OnClickListener listener;
    public boolean hideTitleInToolbar;
    public boolean visible;
    public boolean showAsAction;

    // Other names the callers give the same settings; settle() moves them to the fields above.
    public BelsatroNavigationData navigation;
    public BelsatroNavigationData navigationData;
    public BelsatroNavigationData data;
    public String text;
    public Integer iconRes;
    public Integer icon;
    public Integer iconColor;
    public Integer tint;
    public View.OnClickListener clickListener;
    public View.OnClickListener action;
    public View.OnClickListener link;

    /**
     * Only key is fixed. Other settings may be set after construction, and then settle() is
     * applied.
     */
    public MenuAction(String key) {
        this.key = key;
    }

    /**
     * Copies each setting given under another name into the field the views read, unless that
     * field is already set.
     */
    public MenuAction settle() {
        // The first non-null alias wins: navigation, then navigationData, then data. A field that
        // is already set is never overwritten.
        if (item == null) item = navigation != null ? navigation : navigationData != null ? navigationData : data;
        if (title == null) title = text;
        if (iconResId == null) iconResId = iconRes != null ? iconRes : icon;
        if (iconTint == null) iconTint = iconColor != null ? iconColor : tint;
        // The listener order is clickListener, then action, then link. If all are null, listener
        // stays null.
        if (listener == null) listener = clickListener != null ? clickListener : action != null ? action : link;
        // Returns this so it can be chained after the setters.
        return this;
    }
}
