package app.share;

import android.content.Context;
import android.content.Intent;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;

import app.article.ArticleFragment;
import app.contest.ui5.ContestFragment;
import app.ui.util.ResultCallback;

/**
 * Share results by kind: 1 shows an article's share entry, 3 a contest's share button (both get
 * the navigation data, null when sharing is not configured); 4 starts the share intent built for a
 * screen, when one was built.
 */
public final class ShareCallback implements ResultCallback {
    public final Object fragment;
    public final Context activity;
    public final int kind;

    /**
     * The activity is stored as a Context and cast back for kinds 1 and 3.
     */
    public ShareCallback(Object fragment, BelsatroScreenActivity activity, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * This constructor leaves fragment null, so it suits only kinds that reach the default branch.
     */
    public ShareCallback(Context activity, int kind) {
        this.fragment = null;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(Object result) {
        switch (kind) {
            case 1:
                // The casts throw ClassCastException when kind and the fragment or result types
                // disagree.
                ArticleFragment.shareArticle((ArticleFragment) fragment, (BelsatroScreenActivity) activity,
                        (BelsatroNavigationData) result);
                return;
            case 3:
                ContestFragment.applyShareData((ContestFragment) fragment, (BelsatroScreenActivity) activity,
                        (BelsatroNavigationData) result);
                return;
            // Every kind other than 1 and 3 lands here, not only 4; result must be an Intent or
            // null.
            default:
                if (result != null) {
                    // A null title leaves the chooser heading to the system default.
                    activity.startActivity(Intent.createChooser((Intent) result, null));
                }
        }
    }
}
