/*
 * Content fragment that shows loading_layout. loadContent does nothing, and once the view exists
 * it looks up the image view with id image from rootView into a local.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import app.auth.ui.ContentFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.image.BelsatroImageView;

public class ImageScreenFragment extends ContentFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.loading_layout;
    }

    @Override
    public final void loadContent(@NonNull BelsatroScreenActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        BelsatroImageView imageView = rootView.findViewById(R.id.image);
    }
}
