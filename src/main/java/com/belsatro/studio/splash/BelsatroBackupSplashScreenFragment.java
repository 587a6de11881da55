/*
 * Backup splash screen that shows either an article or a stored image, chosen from its fragment
 * arguments. onCreateView inflates the layout, finds both views, turns off article thumbnails and
 * then calls updateBackupSplash, which reads the arguments and decides which of the two views is
 * shown.
 */
package com.belsatro.studio.splash;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.studio.android.R;

import io.realm.Realm;

/**
 * Backup splash screen showing either an article or an image given in the arguments.
 */
public final class BelsatroBackupSplashScreenFragment extends AbstractSplashFragment {

    private BelsatroArticleView articleView;
    private ImageView imageView;

    /**
     * Shows the article if an article key is given, otherwise the image if it is found in Realm.
     */
    private void updateBackupSplash() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Both arguments are optional; when both are non-empty, the article key wins and the image
        // id is ignored.
        String articleKey = bundle.getString("intent_article_key", null);
        String imageRealmID = bundle.getString("intent_image_id", null);
        if (!TextUtils.isEmpty(articleKey)) {
            articleView.update(articleKey);
            imageView.setVisibility(View.GONE);
            articleView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(imageRealmID)) {
            // The image is looked up inside a Realm transaction run on the UI thread, so the views
            // can be changed directly; if no image matches the id, both views keep the visibility
            // the layout gave them.
            BelsatroRealmHelper.transaction(realm -> {
                ImageIdentifierInterface imageIdentifier = BelsatroImageData.getImage(realm, imageRealmID);
                if (imageIdentifier != null) {
                    imageIdentifier.getImageChooser().to(imageView);
                    imageView.setVisibility(View.VISIBLE);
                    articleView.setVisibility(View.GONE);
                }
            }).runOnUiThread();
        } else {
            // With neither argument set, both views are hidden.
            imageView.setVisibility(View.GONE);
            articleView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate fragment layout XML and create layout for it
        layout = inflater.inflate(R.layout.belsatro_backup_splash_screen_fragment, container, false);
        // The views must be found before updateBackupSplash runs, because it dereferences both
        // fields.
        articleView = layout.findViewById(R.id.belsatro_splash_screen_fragment_article);
        imageView = layout.findViewById(R.id.belsatro_splash_screen_fragment_image);
        articleView.setThumbnails(false);
        updateBackupSplash();

        return layout;
    }

    /**
     * Returns the same 600 ms as the default in AbstractSplashFragment.
     */
    @Override
    protected long getSplashDuration() {
        return 600;
    }
}
