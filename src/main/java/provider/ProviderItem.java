package provider;

import app.login.ui.AuthProvider;

/**
 * A sign-in provider shown as a button on the sign-in screen, with the button's title, icon, icon
 * tint and padding, and colours. BaseApplication keeps them in tabItems by id.
 */
public abstract class ProviderItem extends AuthProvider {
    public String title;
    public int iconResId;
    /**
     * Boxed so null can mean no tint; the int fields below start at 0 instead.
     */
    public Integer iconTint;
    public int iconPadding;
    public int textColor;
    public int backgroundColor;

    public final String getId() {
        // The id is the provider id, so two items for the same provider share one key in tabItems.
        return getProviderId();
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public final void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    public final void setPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
