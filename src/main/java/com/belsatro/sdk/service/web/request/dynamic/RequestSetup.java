/*
 * Callback that fills an OkHttp request builder, such as its URL and method.
 */
package com.belsatro.sdk.service.web.request.dynamic;

import okhttp3.Request;

public interface RequestSetup {
    void setupRequest(Request.Builder builder);
}
