package com.belsatro.sdk.service.settings;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppConfig;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.StudioAppProfile;
import com.belsatro.sdk.service.firebase.FirebaseConnectionInterface;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.purchase.BelsatroShopManagerInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds server domains, in-memory paging tokens and host-app hooks; persisted values go through
 * the BelsatroSettings preferences, so that singleton must be initialized before any getter that
 * loads a stored value is called.
 */
public class BelsatroConfigSettings extends BelsatroLogService
{
    private static final String BELSATRO_PROVIDER_ID = "BELSATRO_PROVIDER_ID";
    private static final String BELSATRO_FIREBASE_KEY = "BELSATRO_FIREBASE_KEY";
    private static final String APP_FALLBACK_SCREEN = "belsatro_app_fallback_screen";
    private static final String IS_DATA_SERVICE_ENABLED = "belsatro_data_service_enabled";
    private static final String IS_CONTEST_FIREBASE_CONNECTION_ENABLED = "belsatro_contest_firebase_connection_enabled";

    private static final int IMAGE_SIZE = 1440;
    private static final int IMAGE_COMPRESSION = 75;

    private String domain, dataServiceDomain, mediaServer, voteFrontServer;
    private boolean isTestServer = false;

    private final Map<Integer, String> nextTokenMap = new HashMap<>();
    private FirebaseConnectionInterface firebaseConnectionInterface;
    private BelsatroShopManagerInterface shopManager;

    BelsatroConfigSettings( Context context )
    {
        updateDomain( context );
    }

    /**
     * All four hosts switch together on isTestServer, so production and test endpoints are never
     * mixed; call again whenever the flag changes.
     */
    private void updateDomain( final Context c )
    {
        domain = (isTestServer) ? c.getString( R.string.belsatro_test_server_base_domain ) : c.getString( R.string.belsatro_base_domain );
        dataServiceDomain = (isTestServer) ? c.getString( R.string.belsatro_dataservice_test_server_base_domain ) : c.getString( R.string.belsatro_dataservice_base_domain );
        mediaServer = (isTestServer) ? c.getString( R.string.media_test_server ) : c.getString( R.string.media_server );
        voteFrontServer = (isTestServer) ? c.getString(R.string.belsatro_psf_test_domain) : c.getString(R.string.belsatro_psf_domain);
    }

    public String getDataServiceDomain()
    {
        return dataServiceDomain;
    }

    /**
     * @return This is returning default language code that was set in value/strings.xml
     *
     * Attention: Target device language may be different from this.
     */
    public String getDefaultLanguage()
    {
        return BelsatroSettings.getContext().getString( R.string.belsatro_language_default );
    }

    public String getDomain()
    {
        return domain;
    }

    public String getFallbackScreenKey()
    {
        return BelsatroSettings.getInstance().loadString( APP_FALLBACK_SCREEN, null );
    }

    public FirebaseConnectionInterface getFirebaseConnectionInterface()
    {
        return firebaseConnectionInterface;
    }

    /**
     * Get Firebase key for connecting host app's Firebase project.
     */
    public String getFirebaseKey()
    {
        // Returns an empty string rather than null when no key has been stored.
        return BelsatroSettings.getInstance().loadString( BELSATRO_FIREBASE_KEY, "" );
    }

    public int getImageSize()
    {
        return IMAGE_SIZE;
    }

    public int getImageCompression()
    {
        return IMAGE_COMPRESSION;
    }

    public String getMediaServer()
    {
        return mediaServer;
    }

    /**
     * Next token is remembered between list calls, and can be used
     * to get more pages of content from server.
     *
     * @param listID whose next token to get
     * @return next token stored for the list, or null
     */
    public String getNextToken( final String listID )
    {
        // A null listID is logged and gives null, the same as a list with no stored token.
        if( listID == null )
        {
            w( "empty listID when getting next token" );
            return null;
        }
        // Tokens are keyed by the String hash, so two list IDs with equal hashes share one slot,
        // and the int overload of setListNextToken writes into that same key space.
        return nextTokenMap.get( listID.hashCode() );
    }

    /**
     * Returns the optimal amount of columns for list with user defined column width.
     *
     * @param context     Context
     * @param userWidth   User defined column width.
     * @param minWidth    Minumum allowed column width.
     * @param multiplier  Value for width multiplication.
     */
    public int getOptimalColumnCount( final Context context, final float userWidth, final float minWidth,
                                      final float multiplier )
    {
        final Resources res = context.getResources();
        // Screen width in pixels scaled by multiplier; for example 360dp at density 3.0 with
        // multiplier 1 gives 1080.
        final float screenWidth = res.getConfiguration().screenWidthDp * res.getDisplayMetrics().density * multiplier;
        // Rounds up so columns never exceed userWidth: 1080 / 400 = 2.7 gives 3 columns of 360
        // each.
        int columns = (int) Math.ceil( screenWidth / userWidth );

        // If rounding up made columns narrower than minWidth, fall back to as many minWidth
        // columns as fit: with minWidth 400, 360 < 400, so 1080 / 400 truncates to 2.
        if( (double) screenWidth / columns < minWidth )
        {
            columns = (int) ((double) screenWidth / minWidth);
        }
        // Zero columns, for example when minWidth exceeds the screen width, falls back to the
        // resource default.
        return columns > 0 ? columns : res.getInteger( R.integer.default_column_count );
    }

    /**
     * Returns maximum content width.
     *
     * @return Maximum content width in pixels
     */
    public int getOptimalMaxContentWidth()
    {
        return BelsatroSettings.getContext().getResources().getDimensionPixelSize( R.dimen.belsatro_feed_max_width );
    }

    public String getProviderID()
    {
        return BelsatroSettings.getInstance().loadString( BELSATRO_PROVIDER_ID, "" );
    }

    /**
     * @return Process shop manager used to perform in app purchases.
     */
    public BelsatroShopManagerInterface getShopManager()
    {
        return shopManager;
    }

    /**
     * Get host app's app client versionName.
     *
     * @return App clients versionName. For example 1.0, or 2.3a.
     */
    public String getVersionName()
    {
        final Context c = BelsatroSettings.getContext();
        String retval;

        try
        {
            // Falls back to "unknown" when the package lookup fails, so callers always get a
            // string from this path.
            retval = c.getPackageManager().getPackageInfo( c.getPackageName(), 0 ).versionName;
        }
        catch( PackageManager.NameNotFoundException e )
        {
            w( e, "Problem getting package info" );
            retval = "unknown";
        }
        return retval;
    }

    public String getVoteFrontServer()
    {
        return voteFrontServer;
    }

    public boolean isContestFirebaseConnectionEnabled()
    {
        // Defaults to enabled until app data has stored a value.
        return BelsatroSettings.getInstance().loadBoolean( IS_CONTEST_FIREBASE_CONNECTION_ENABLED, true );
    }

    /**
     * Get the status if the data service is enables or not
     *
     * @return true if data service is allowed
     */
    public boolean isDataServiceEnabled()
    {
        BelsatroSettings cs = BelsatroSettings.getInstance();
        Context c = BelsatroSettings.getContext();
        // A stored value wins; the boolean resource only applies until setDataServiceEnabled has
        // run.
        boolean isEnabled = cs.loadBoolean( IS_DATA_SERVICE_ENABLED, c.getResources().getBoolean( R.bool.belsatro_data_service_enabled ) );
        return isEnabled;
    }

    void setContestFirebaseConnectionEnabled( final boolean isEnabled )
    {
        BelsatroSettings.getInstance().storeBoolean( IS_CONTEST_FIREBASE_CONNECTION_ENABLED, isEnabled );
    }

    /**
     * Option to set data service enabled.
     *
     * @param isEnabled whether data service is enabled
     */
    public void setDataServiceEnabled( final boolean isEnabled )
    {
        d( "setDataServiceEnabled(%s)", isEnabled );
        BelsatroSettings.getInstance().storeBoolean( IS_DATA_SERVICE_ENABLED, isEnabled );
    }

    public void setFallbackScreenKey( final String screenKey )
    {
        BelsatroSettings.getInstance().storeString( APP_FALLBACK_SCREEN, screenKey );
    }

    /**
     * Sets {@link FirebaseConnectionInterface} to be used for Firebase projects.
     *
     * @param firebaseConnectionInterface to be used
     */
    public void setFirebaseConnectionInterface( final FirebaseConnectionInterface firebaseConnectionInterface )
    {
        this.firebaseConnectionInterface = firebaseConnectionInterface;
    }

    /**
     * Store Firebase key for connecting host app's Firebase project.
     *
     * @param firebaseKey   Firebase ID key.
     */
    void setFirebaseKey( final String firebaseKey )
    {
        d( "setFirebaseKey: %s", firebaseKey );
        BelsatroSettings.getInstance().storeString( BELSATRO_FIREBASE_KEY, firebaseKey );
    }

    /**
     * Updates next token to map with given key.
     *
     * @param listID whose next token is being set
     * @param nextToken token to store to map with listID.
     */
    public void setListNextToken( final String listID, final String nextToken )
    {
        if( listID == null )
        {
            return;
        }
        d( "[%s]NextToken: %s", listID, nextToken );
        // A null nextToken is stored as a null entry, which reads back the same as no token.
        nextTokenMap.put( listID.hashCode(), nextToken );
    }

    void setProviderID( final String providerID )
    {
        d( "setProviderID: %s", providerID );
        // Read before storing so the transition from no provider to a provider can be detected.
        String oldId = getProviderID();
        BelsatroSettings.getInstance().storeString( BELSATRO_PROVIDER_ID, providerID );

        // Anonymous provider login runs only when a provider ID first appears, not on every update
        // or when it is cleared.
        if( TextUtils.isEmpty( oldId ) && !TextUtils.isEmpty( providerID ) )
        {
            BelsatroSDK.loginProviderAnonymous();
        }
    }

    /**
     * Sets BelsatroShopManagerInterface which should be backed by host app's shop manager.
     *
     * @param shopManager to be used
     */
    public void setShopManager( final BelsatroShopManagerInterface shopManager )
    {
        this.shopManager = shopManager;
    }

    /**
     * Override for app test server.
     *
     * @param test boolean.
     */
    public void setTestServer( final boolean test )
    {
        isTestServer = test;
        updateDomain( BelsatroSettings.getContext() );
    }

    /**
     * We are interested only in config and profile.
     *
     * @param appData app data to read settings from
     */
    public void updateAppData( final BelsatroAppData appData )
    {
        if( appData == null )
        {
            w( "AppData is null" );
            return;
        }
        // Throws if the app data carries a null app key.
        if( !appData.getApp_key().equals( BelsatroSettings.start().getAppKey() ) )
        {
            d( "App key does not match apps personal app key" );
            return;
        }

        // Config flags are applied independently of the profile, so they are stored even when the
        // profile check below returns early.
        final BelsatroAppConfig config = appData.getConfig();
        if( config != null )
        {
            setDataServiceEnabled( config.isIs_data_service_enabled() );
            setContestFirebaseConnectionEnabled( config.isIs_contest_firebase_connection() );
        }

        final StudioAppProfile appProfile = appData.getStudio_app_profile();
        if( appProfile == null )
        {
            w( "AppProfile is null" );
            return;
        }

        // Provider ID goes first so its anonymous-login side effect runs before the Firebase key
        // is stored; a null value from the profile removes the stored entry.
        setProviderID( appProfile.getAlt_provider_id() );
        setFirebaseKey( appProfile.getFirebase_project_key() );
    }

    /**
     * Writes directly into the same map used by the String overload, whose keys are
     * listID.hashCode().
     */
    public void setListNextToken(int listID, String nextToken )
    {
        d( "[%d]NextToken: %s", listID, nextToken );
        nextTokenMap.put( listID, nextToken );
    }
}
