/*
 * Base fragment for splash screens. It supplies the default content layout, seals loadContent as a
 * no-op, and leaves onContentViewCreated empty for subclasses such as ArticleScreen to override.
 */
package app.splash;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.studio.R;

import app.auth.ui.ContentFragment;

public abstract class BaseScreen extends ContentFragment {

    @Override
    public int getLayoutId() {
        return R.layout.screen_content;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle startupArgs) {}

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View rootView) {}
}
