/*
 * Sends a HEAD request to one URL and records where it ended up. It takes the final request URL if
 * that differs from the original, otherwise the Location header, and otherwise the original URL.
 * The success and error handlers read the response the same way. getRedirectUrl stays null until
 * one of them receives a non-null response.
 */
package com.belsatro.app.studio.movi;

import android.text.TextUtils;

import com.belsatro.sdk.service.web.ok.SimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;

import okhttp3.Request;
import okhttp3.Response;

public class RedirectRequest extends BaseBelsatroRequest<Response, Response> {

    private final String url;
    private String redirectUrl = null;

    public RedirectRequest(String url) {
        super(new SimpleResponseHandler(), new SimpleResponseHandler());
        this.url = url;
    }

    private void readRedirectUrl(Response response) {
        // response.request() is the last request made for this call. If redirects were followed,
        // its URL differs from url and is taken without looking at the headers.
        String locationTo = response.request().url().toString();
        if (!locationTo.equals(url)) {
            redirectUrl = locationTo;
        } else {
            redirectUrl = response.header("Location");
        }
        if (TextUtils.isEmpty(redirectUrl))
            redirectUrl = url;
        d("redirect Location: %s", redirectUrl);
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {
        // HEAD retrieves only the status and headers, so the target's body is never downloaded.
        builder.head().url(url);
    }

    @Override
    public void handleErrorResult(int errorCode, Response response) {
        if (response == null) return;

        readRedirectUrl(response);
    }

    @Override
    public void handleSuccessResult(int successCode, Response response) {
        if (response == null) return;

        readRedirectUrl(response);
    }
}
