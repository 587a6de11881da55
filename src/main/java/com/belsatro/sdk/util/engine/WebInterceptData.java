/*
 * Gson-mapped rule made of an id, a scheme, a host, a regex held as a plain string, and a nested
 * action object read into WebInterceptActionData. Keys missing from the JSON leave their fields
 * null. Nothing here checks or compiles the regex; the getters only return what was stored.
 */
package com.belsatro.sdk.util.engine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WebInterceptData {

    @SerializedName("action")
    @Expose
    private WebInterceptActionData action;

    @SerializedName("host")
    @Expose
    private String host;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("regex")
    @Expose
    private String regex;

    @SerializedName("scheme")
    @Expose
    private String scheme;

    public WebInterceptActionData getAction() {
        return action;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public String getRegex() {
        return regex;
    }

    public String getScheme() {
        return scheme;
    }

    public void setAction(WebInterceptActionData action) {
        this.action = action;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
