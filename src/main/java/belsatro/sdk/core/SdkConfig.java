package belsatro.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belsatro.sdk.R;

import firebase.FirebaseHelper;

import logging.BasePresenter;
import logging.Logger2;

import util.StringUtils;

import java.util.HashMap;
import java.util.UUID;

/**
 * Belsatro SDK config settings
 */
public final class SdkConfig extends BasePresenter {
    /**
     * Debug mode
     */
    public boolean debugMode = false;

    public String dialogTitle;
    public String dialogMessage;
    public String dialogButton;

    /**
     * Server hosts (host[/base path]); all switch together with debugMode, see loadStrings.
     */
    public String apiAddress;
    public String dataServiceAddress;
    public String psfAddress;

    public final HashMap settingsMap = new HashMap<>();

    public FirebaseHelper firebase;

    /** The app's API token holder, set by StudioApplication at start. */
    public config.ConfigStore consentManager;

    /**
     * The constructor runs while debugMode is still false, so production texts and hosts are
     * loaded. After changing debugMode, call loadStrings again.
     */
    public SdkConfig(Context context) {
        loadStrings(context);
    }

    /**
     * Each of the six fields takes either the test or the production resource, depending on the
     * current debugMode.
     */
    public void loadStrings(Context context) {
        this.dialogTitle = debugMode ?
                context.getString(2131951887) :
                context.getString(2131951859);

        this.dialogMessage = debugMode ?
                context.getString(2131951838) :
                context.getString(2131951837);

        this.dialogButton = debugMode ?
                context.getString(2131951886) :
                context.getString(2131951713);

        this.apiAddress = context.getString(debugMode ? R.string.belsatro_test_server_base_domain : R.string.belsatro_base_domain);
        this.dataServiceAddress = context.getString(debugMode ? R.string.belsatro_dataservice_test_server_base_domain : R.string.belsatro_dataservice_base_domain);
        this.psfAddress = context.getString(debugMode ? R.string.belsatro_psf_test_domain : R.string.belsatro_psf_domain);
    }

    /**
     * Try to get the maximum column count based on the minimum column width.
     * For example, if you pass a column width of 60dp and minimum width of 180dp
     * the result will be the maximum number of columns that are at least 180dp wide
     *
     * @param c           context
     * @param columnWidth desired column width
     * @param minWidth    minimum column width
     * @param percentage  percentage of screen width to be used for calculating the result
     * @return the maximum column count for the given column width
     * and the minimum width of the columns
     */
    public static int getMaxColumnCount(Context c, float columnWidth, float minWidth, float percentage) {
        // columnWidth and minWidth are compared with pixels, so both are in pixels. percentage is
        // a fraction, where 1 means the full width. Example: 360dp at density 2 with percentage 1
        // gives 720px. A column width of 200 gives ceil(3.6) = 4 columns of 180. Because 180 is
        // less than a minWidth of 190, the count becomes (int)(720 / 190) = 3.
        Resources r = c.getResources();

        // get the available space
        float dp = r.getConfiguration().screenWidthDp;
        // the amount of pixels per dp
        // Screen width in dp * amount of pixels per dp
        // will gives us the total screen width in pixels.
        float pixelsPerDp = r.getDisplayMetrics().density;
        // take the percentage into account
        float pixels = dp * pixelsPerDp * percentage;

        // get the column count to exceed available width
        int columnCount = (int) Math.ceil(pixels / columnWidth);

        // get the column width based on the result
        double newColumnWidth = pixels / (double) columnCount;

        // if it is smaller than the minimal width, calculate a new column count
        if (newColumnWidth < minWidth) {
            // The cast floors the result, so each column gets at least minWidth.
            columnCount = (int) (pixels / (double) minWidth);
        }
        // A count of 0, for example when minWidth exceeds the available pixels, falls back to the
        // integer resource.
        if (columnCount > 0) return columnCount; // in case no column count is found
        else return r.getInteger(2131427336); // default number of columns
    }

    public static boolean isFirebaseConnectionEnabled() {
        // Enabled when the preference was never written.
        return BelsatroSdk.instance.preferences.getBoolean("belsatro_contest_firebase_connection_enabled", true);
    }

    /**
     * On first use, or when the stored value is empty, a random UUID is generated and saved. Later
     * calls return that same value until preferences are cleared.
     */
    public String getDeviceId() {
        String deviceId = BelsatroSdk.instance.preferences.getString("BELSATRO_DEVICE_ID", null);
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            BelsatroSdk.instance.preferences.putString("BELSATRO_DEVICE_ID", deviceId);
        }
        debug("Device ID: %s", deviceId);
        return deviceId;
    }

    /**
     * @return maximum content width in pixels, 70% of the screen width in landscape
     */
    public static int getOptimalMaxContentWidth2() {
        // Landscape means width greater than height. It uses 70% of the width, for example 2000px
        // gives 1400. Portrait and square screens use the dimension resource.
        DisplayMetrics metrics = BelsatroSdk.getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int maxWidth = BelsatroSdk.getDimensionRes(2131165280);
        if (screenWidth > screenHeight) {
            int diff = Math.abs(screenWidth - screenHeight);
            maxWidth = (int) (metrics.widthPixels * 0.7);
        }
        Logger2.log("C-ConfigSettings", "getOptimalMaxContentWidth() screenSize[%s, %s] maxWidth: %s", 0, false, metrics.widthPixels, metrics.heightPixels, maxWidth);
        return maxWidth;
    }

    /**
     * Returns "unknown" when the package info cannot be found.
     */
    public String getAppVersionName() {
        Context context = BelsatroSdk.getContext();
        String appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            error(e, "Problem getting package info");
            appVersion = "unknown";
        }
        return appVersion;
    }

    /**
     * Key sent as the belsatro-dev-key header of app-layer requests.
     */
    public String getApiKey() {
        return BelsatroSdk.getStringRes(R.string.api_key);
    }

    /**
     * The application id shown in the User-Agent of app-layer requests.
     */
    public String getDisplayApplicationId() {
        return BelsatroSdk.getContext().getPackageName();
    }
}
