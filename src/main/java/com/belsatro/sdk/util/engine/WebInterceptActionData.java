/*
 * Gson-mapped data for the action part of a web intercept rule, filled from the JSON keys
 * internal_url, is_black_list, is_open_in_browser and redirect. When a key is absent, the booleans
 * stay false and the strings stay null. @Expose only filters fields when Gson is built to exclude
 * fields without that annotation.
 */
package com.belsatro.sdk.util.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebInterceptActionData {

    @SerializedName("internal_url")
    @Expose
    private String internalUrl;

    @SerializedName("is_black_list")
    @Expose
    private boolean isBlackList;

    @SerializedName("is_open_in_browser")
    @Expose
    private boolean isOpenInBrowser;

    @SerializedName("redirect")
    @Expose
    private String redirect;

    public String getInternalUrl() {
        return internalUrl;
    }

    public String getRedirect() {
        return redirect;
    }

    public boolean isBlackList() {
        return isBlackList;
    }

    public boolean isOpenInBrowser() {
        return isOpenInBrowser;
    }

    public void setBlackList(boolean blackList) {
        isBlackList = blackList;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setOpenInBrowser(boolean openInBrowser) {
        isOpenInBrowser = openInBrowser;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }
}
