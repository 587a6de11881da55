/*
 * Content fragment that only inflates the placeholder layout; view setup and content loading do
 * nothing.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

public class PlaceholderFragment extends ContentFragment {

    @Override
    public final void onContentViewCreated(Bundle localValues, View contentView) {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.c_fragment_placeholder;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle localValues) {
    }
}
