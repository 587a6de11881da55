package twa;

import android.content.Intent;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

/**
 * Kind 12 launches the built trusted web activity in the bound session; kind 13 (no session could
 * be made) opens the same url in a custom tab instead.
 */
public final class TwaLaunch implements Runnable {

    public final TwaHelper helper;
    public final TrustedWebActivityIntentBuilder builder;
    public final int kind;

    public TwaLaunch(TwaHelper helper, TrustedWebActivityIntentBuilder builder, int kind) {
        this.helper = helper;
        this.builder = builder;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 12 takes the custom tab path.
        if (kind == 12) {
            if (helper.session == null) {
                // Without a session kind 12 cannot build the intent, so it fails here rather than
                // launching nothing.
                throw new IllegalStateException("mSession is null in launchWhenSessionEstablished");
            }
            builder.build(helper.session).launchTrustedWebActivity(helper.context);
        } else {
            CustomTabsIntent intent = new CustomTabsIntent.Builder().build();
            // The flag lets the tab start from a context that is not an activity.
            intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the url is reused; the trusted web activity settings are not.
            intent.launchUrl(helper.context, builder.getUri());
        }
    }
}
