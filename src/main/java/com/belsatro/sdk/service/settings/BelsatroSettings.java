/*
 * Keeps the one process-wide settings object that bundles the config, start, factory, image and
 * user settings with the SDK's private SharedPreferences file. init must be called once, before
 * anything else: it builds the instance, starts the work, image, web, Realm, vote and notification
 * services, and then starts the start-up jobs. getContext and getInstance throw
 * IllegalStateException when the instance is missing, while the other static accessors read it
 * directly. The typed load and store methods are the path that sub-settings objects use for
 * persisted values.
 */
package com.belsatro.sdk.service.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.log.BelsatroLogService;
import com.belsatro.sdk.service.notifications.BelsatroNotificationService;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.ok.OkWeb;
import com.belsatro.sdk.service.web.request.user.FetchMyProfile;
import com.belsatro.sdk.util.text.BelsatroFontUtil;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class BelsatroSettings extends BelsatroLogService
{
    private static final String TAG = "BelsatroSettings";
    /**
     * Only init sets this, and a second init throws instead of replacing it.
     */
    private static BelsatroSettings instance;

    private final BelsatroConfigSettings configSettings;
    private final BelsatroStartSettings startSettings = new BelsatroStartSettings();
    private final BelsatroFactorySettings factorySettings = new BelsatroFactorySettings();
    private final BelsatroImageSettings imageSettings  = new BelsatroImageSettings();
    private final BelsatroUserSettings userSettings = new BelsatroUserSettings();

    private Context context;
    private SharedPreferences preferences;

    /**
     * Preferences are opened after the config settings are built, and the BelsatroConfigSettings
     * constructor reads only string resources, so this order works.
     */
    private BelsatroSettings( Context context ) {
        this.context = context;
        configSettings = new BelsatroConfigSettings( context );
        // MODE_PRIVATE limits the file to the host app, and every load and store method below uses
        // this one file.
        preferences = this.context.getSharedPreferences( "belsatro_sdk_preferences", Context.MODE_PRIVATE );
    }

    private void applicationStart() {
        // Work done at application start; database work runs asynchronously.

        // Take a reference to user state, and read profile if we can
        BelsatroRealmHelper.transaction( realm -> {
            // This runs inside the transaction callback, so user() depends on init having already
            // assigned instance.
            boolean isLoggedIn = user().isLoggedIn();
            BelsatroMyProfile profile = user().getMyProfile( realm );
            BelsatroApi api = BelsatroApi.getInstance();

            // The profile is fetched from the server only for a logged-in user with no stored
            // profile; a logged-out user, or one with a cached profile, is left alone.
            if( isLoggedIn && profile == null ) {
                api.runCommand( new FetchMyProfile() );
            } else {
                d( "Not updating profile" );
            }

        } ).runTransactionAsync();

        // Clear old images
        BelsatroWorkService.execute( () -> {
            Calendar time = Calendar.getInstance();
            // The cutoff is now minus 30 days. For example, at start-up on the 31st of a month,
            // image files older than the same time on the 1st are removed.
            time.add( Calendar.DATE, -30 );
            BelsatroImageService.getInstance().deleteFilesOlderThan( time.getTimeInMillis() );
        });
    }

    public static BelsatroConfigSettings config() {
        // This reads instance without checking it, so it must only be called after init.
        return instance.configSettings;
    }

    public static BelsatroFactorySettings factory() { return instance.factorySettings; }

    public static Context getContext()
    {
        if ( BelsatroSettings.instance == null )
        {
            throw new IllegalStateException( "Belsatro SDK has not been initialized correctly" );
        }
        return BelsatroSettings.instance.context;
    }

    public static BelsatroSettings getInstance()
    {
        if( instance == null )
        {
            throw new IllegalStateException( "BelsatroSettings has not been initialized" );
        }
        return instance;
    }

    public static  String getString( int id, Object... args )
    {
        // Formats the resource string with args through the stored context; it needs init to have
        // run.
        return instance.context.getString( id, args );
    }

    /**
     * Access to image settings
     */
    public static BelsatroImageSettings image()
    {
        return instance.imageSettings;
    }

    public static void init( Context context ) {
        // Stops a second call so the existing instance and its preferences are kept.
        if ( instance != null ) {
            throw new IllegalStateException( "BelsatroSettings is already initialized" );
        }

        BelsatroWorkService.init( 5 );

        // Init utils
        BelsatroFontUtil.init();

        // The instance is assigned before the services below start, and applicationStart runs
        // last, after Realm and the API have been initialized.
        instance = new BelsatroSettings( context );

        // Sets up image directory
        BelsatroImageService.init( context, 0, "images/", 5, 5 );
        BelsatroImageService.getInstance().setDebug( false );

        // Web services
        OkWeb.init();
        BelsatroApi.init();

        BelsatroRealm.init( context );

        BelsatroVoteService.init();
        BelsatroNotificationService.init( context );

        // Continue with app start
        instance.applicationStart();
    }

    public static BelsatroStartSettings start()
    {
        return instance.startSettings;
    }

    public static BelsatroUserSettings user()
    {
        return instance.userSettings;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following load sees the removal straight away.
     */
    public void clearKey( final String key )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove( key );
        editor.apply();
    }

    public Boolean loadBoolean( final String   key, final Boolean   defaultValue )
    {
        // The contains check lets a null default come back as null when the key is absent. Only
        // when the key exists is a null default swapped for false, which getBoolean then ignores
        // because a stored value is present.
        if( !preferences.contains( key ) )
        {
            return defaultValue;
        }
        return preferences.getBoolean( key, (defaultValue == null ? false : defaultValue) );
    }

    public float   loadFloat  ( final String key, final float     defaultValue )
    {
        // There is no contains check here, so a missing key simply yields defaultValue.
        return preferences.getFloat( key, defaultValue );
    }

    public int     loadInt    ( final String   key, final int       defaultValue )
    {
        return preferences.getInt( key, defaultValue );
    }

    public long    loadLong   ( final String   key, final long    defaultValue )
    {
        return preferences.getLong( key, defaultValue );
    }

    public Set<String> loadSet( final String key )
    {
        // When the key is missing, the caller gets a fresh empty set, never null.
        final Set<String> defaultValue = new HashSet<>();
        if( !preferences.contains( key ) )
        {
            return defaultValue;
        }
        return preferences.getStringSet( key, defaultValue );
    }

    public String  loadString ( final String   key, final String  defaultValue )
    {
        return preferences.getString( key, defaultValue );
    }

    public void storeBoolean( final String key, final Boolean value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key instead of storing anything, so loadBoolean afterwards
        // returns the caller's default. The other store methods follow the same rule.
        if( value == null ) editor.remove( key );
        else editor.putBoolean( key, value );
        editor.apply();
    }

    public void storeFloat( final String key, final Float value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        if( value == null ) editor.remove( key );
        else editor.putFloat( key, value );
        editor.apply();
    }

    public void storeInt( final String key, final Integer value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        if( value == null ) editor.remove( key );
        else editor.putInt( key, value );
        editor.apply();
    }

    public void storeLong( final String key, final Long value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        if( value == null ) editor.remove( key );
        else editor.putLong( key, value );
        editor.apply();
    }

    public void storeSet( final String key, final Set<String> value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        if( value == null ) editor.remove( key );
        else editor.putStringSet( key, value );
        editor.apply();
    }

    public void storeString( final String key, final String value )
    {
        final SharedPreferences.Editor editor = preferences.edit();
        if( value == null ) editor.remove( key );
        else editor.putString( key, value );
        editor.apply();
    }
}
