package com.belsatro.studio.content;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroSplashData;
import com.belsatro.studio.R;

import app.base.BaseActivity;
import app.launch.AppLaunchTransaction;
import image.ImageLoader;

/**
 * Opens another app of the studio (belsatro://app/&lt;appKey&gt;, extra intent_app_key): shows the
 * app's title and splash image, then its default screen (AppLaunchTransaction).
 */
public class BelsatroOtherAppLaunchActivity extends BaseActivity {
    public ImageView imageView;
    public TextView appTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_fragment);
        appTitle = findViewById(R.id.splash_fragment_other_app_title);
        imageView = findViewById(R.id.splash_fragment_image);
        // Plain white until the app's splash image loads, or when it has none.
        imageView.setImageResource(R.color.belsatro_white);
        // Two separate AppLaunchTransaction instances: one reads the app data, the other receives
        // the result.
        BelsatroRealmHelper.read(new AppLaunchTransaction(this))
                .onResult(new AppLaunchTransaction(this))
                .runTransactionAsync();
    }

    public final void bindAppData(BelsatroAppData appData) {
        // Without app data, the white image stays and the title keeps its layout state.
        if (appData == null) {
            return;
        }
        appTitle.setText(appData.getTitle());
        // The title is made visible only once it is known.
        appTitle.setVisibility(View.VISIBLE);
        BelsatroSplashData splashData = appData.getSplash();
        // Without a splash image, the white background stays.
        if (splashData != null && splashData.getImage() != null) {
            ImageLoader.getInstance().display(splashData.getImage().getImageChooser(), imageView, true);
        }
    }
}
