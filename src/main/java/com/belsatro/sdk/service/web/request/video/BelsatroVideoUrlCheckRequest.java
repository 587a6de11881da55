/*
 * Checks a video URL by sending an HTTP HEAD request, tagged with the URL and set to be skipped
 * while one is ongoing. Both result handlers do nothing, and makeRequest builds the request
 * directly from setupRequest.
 */
package com.belsatro.sdk.service.web.request.video;

import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;

import okhttp3.Request;
import okhttp3.Response;

public class BelsatroVideoUrlCheckRequest extends BaseBelsatroRequest<Response, Response> {

    private final String url;

    public BelsatroVideoUrlCheckRequest(String url) {
        super(String.format("CheckVideoUrl[%s]", url), new OkSimpleResponseHandler(), new OkSimpleResponseHandler());
        this.url = url;
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder request) {
        // HEAD asks only for the status and headers, never the video body.
        request.url(url).head();
    }

    @Override
    protected void handleSuccessResult(int requestCode, Response result) {

    }

    @Override
    protected void handleErrorResult(int requestCode, Response result) {

    }

    @Override
    public Request makeRequest() {
        Request.Builder builder = new Request.Builder();
        setupRequest(builder);
        return builder.build();
    }
}
