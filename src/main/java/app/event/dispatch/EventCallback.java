/*
 * Callback contract for finished work and for per-event responses carrying a provider error.
 */
package app.event.dispatch;

import com.belsatro.sdk.service.web.request.ProviderError;

public interface EventCallback {

    void onFinished();
    void onResponse(int event, ProviderError providerError);
}
