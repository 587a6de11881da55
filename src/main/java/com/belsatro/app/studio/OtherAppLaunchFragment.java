/*
 * Launch screen for another app picked from My apps. It shows that app's name and splash image on
 * the shared splash layout, logs an open event, then after a delay starts the app's default screen
 * and finishes itself. The app key comes from the arguments under APP_KEY, put there by
 * StudioContentFactory, and drives both the analytic event and the data load.
 */
package com.belsatro.app.studio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroSplashData;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.studio.R;

import compat.ActivityStarter;

public class OtherAppLaunchFragment extends BelsatroContentFragment {

    /**
     * Extras key shared with StudioContentFactory, which stores the app key under it.
     */
    public final static String APP_KEY = "intent_app_key";

    private ImageView imageView;
    private TextView appTitle;

    private String getAppKey() {
        final Bundle args = getArguments();
        final String key = args != null ? args.getString(APP_KEY) : null;
        // Falls back to "-" so the analytic event always carries a key value, even with no
        // arguments or no key.
        return key == null ? "-" : key;
    }

    private void otherAppOpenAnalytic() {
        BelsatroAnalytic.event("app")
                .setAction("open")
                .addData("key", getAppKey())
                .log();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.splash_fragment, container, false);
        appTitle = layout.findViewById(R.id.splash_fragment_other_app_title);
        imageView = layout.findViewById(R.id.splash_fragment_image);
        // The image starts white and is replaced only if the loaded app has a splash image.
        imageView.setImageResource(R.color.belsatro_white);
        otherAppOpenAnalytic();
        updateContent();
        return layout;
    }

    @Override
    protected void updateContent(final BelsatroScreenActivity act, final Bundle arguments) {
        // A null result from the callback is ignored, leaving the white splash on screen and
        // launching nothing.
        BelsatroSDK.getBelsatroAppData(arguments.getString(APP_KEY))
                .onData(data -> {
                    if (data != null) {
                        updateContent(data);
                    }
                }).setUpdateInterval(0)
                .load();
    }

    private void updateContent(final BelsatroAppData appData) {
        final FragmentActivity activity = getActivity();
        // A null activity means the fragment is no longer attached, so nothing is shown or
        // launched.
        if (activity != null && appData != null) {

            // getDefault_nav_item() is read without a null check, so the app data must carry a
            // default navigation item.
            final String defaultScreenKey = appData.getDefault_nav_item().getScreen_key();

            appTitle.setText(appData.getApp_name());
            appTitle.setVisibility(View.VISIBLE);

            final BelsatroSplashData splashData = appData.getSplash_screen();
            if (splashData != null) {
                final ImageIdentifierInterface image = splashData.getImage();
                if (image != null) {
                    image.getImageChooser().to(imageView);
                }
            }

            d("App[%s] defaultNavScreen[%s]", appData.getApp_key(), defaultScreenKey);

            // activity and defaultScreenKey are captured now. After a delay of 1200, the default
            // screen opens as an opaque content screen and finish() closes this launch screen.
            BelsatroWorkService.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityStarter.startActivity(activity,
                            new OnBelsatroContentClick().setOpaque(true)
                                    .setScreenKey(defaultScreenKey).makeBelsatroContentIntent(activity),
                            null
                    );
                    finish();
                }
            }, 1200);
        }
    }




}
