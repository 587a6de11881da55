/*
 * Activity base that applies the configured theme, locks portrait orientation when the config asks
 * for it, and swaps HelperFragments into one fixed container through the panel manager's
 * transactions.
 */
package app.base2;

import app.core.tasks.PanelManager;
import app.core.tasks.PanelTransaction;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import com.belsatro.sdk.R;

public abstract class ThemedActivity extends HelperActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching style is applied first, and the config theme set next takes precedence
        // over it.
        setTheme(R.style.AppTheme_Launching);
        setTheme(getConfig().themeId);
        if(getConfig().portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void showFragment(HelperFragment main, String tag, boolean animate, boolean inBack) {
        PanelManager fm = panelController.getPanelManager();
        PanelTransaction transaction = new PanelTransaction(fm);

        // Pop animations are zeroed, so only the forward replace is animated.
        if(animate) {
            transaction.enterAnim = R.anim.activity_open_translate;
            transaction.exitAnim = R.anim.activity_close_scale;
            transaction.popEnterAnim = 0;
            transaction.popExitAnim = 0;
        }

        transaction.replace(2131362566, main, tag);
        // Both branches commit with false; only inBack adds the replace to the back stack, and the
        // other branch disallows it.
        if(inBack) {
            transaction.addToBackStack(null);
            transaction.commit(false);
        } else {
            transaction.disallowAddToBackStack();
            transaction.commit(false);
        }
    }
}
