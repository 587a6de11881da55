/*
 * Decides which app key and which screen the SDK starts with. A non-empty stored override in the
 * SDK preferences wins. Otherwise the app key comes from the belsatro_app_key resource, and the
 * screen comes from the default navigation item of that app's data in Realm. BelsatroSettings must
 * be initialized first.
 */
package com.belsatro.sdk.service.settings;

import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import logging.Logger2;

public class BelsatroStartSettings
{
    private static final String TAG = "CStartSettings";

    private static final String BELSATRO_ALT_SCREEN = "belsatro_alt_screen";
    private static final String BELSATRO_ALT_APP = "belsatro_alt_app";

    BelsatroStartSettings() {}

    public String getAltStartingApp()
    {
        String appKey = BelsatroSettings.getInstance().loadString( BELSATRO_ALT_APP, null );

        // TextUtils.isEmpty treats null and an empty stored string alike, so storing "" also falls
        // back to the resource key.
        if( TextUtils.isEmpty( appKey ) )
        {
            appKey = BelsatroSettings.getString( R.string.belsatro_app_key );
        }

        Logger2.d( TAG, "Starting app: %s", appKey );
        return appKey;
    }

    public String getAppKey()
    {
        return BelsatroSettings.getString( R.string.belsatro_app_key );
    }

    public String getStartingScreen()
    {
        String screenKey = null;
        screenKey = BelsatroSettings.getInstance().loadString( BELSATRO_ALT_SCREEN, screenKey );
        if( TextUtils.isEmpty( screenKey ) )
        {
            BelsatroAppData data = BelsatroRealmHelper.read( realm -> {
                BelsatroAppData real = BelsatroAppData.getAppData( realm, getAltStartingApp() );
                if( real != null )
                {
                    // copyFromRealm gives a detached copy, so the data can still be read after the
                    // read block returns.
                    real = realm.copyFromRealm( real );
                }
                return real;
            } ).getData();

            // The screen stays null when there is no app data or no default nav item, and callers
            // then get null back.
            if( data != null && data.getDefault_nav_item() != null )
            {
                screenKey = data.getDefault_nav_item().getScreen_key();
            }
        }
        Logger2.d( TAG, "Starting screen: %s", screenKey );
        return screenKey;
    }

    public void setAltStartingApp( String AppKey )
    {
        BelsatroSettings.getInstance().storeString( BELSATRO_ALT_APP, AppKey );
    }

    public void setAltStartingScreen( String screenKey )
    {
        BelsatroSettings.getInstance().storeString( BELSATRO_ALT_SCREEN, screenKey );
    }
}
