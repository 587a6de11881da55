/*
 * A device token request whose success, whatever the status code, only triggers the stored retry
 * callback.
 */
package belsatro.sdk.core;

import account.DeviceTokenRequest;

import messaging.RetryCallback;

public final class RetryTask extends DeviceTokenRequest {

    public final RetryCallback callback;

    public RetryTask(String baseUrl, RetryCallback callback) {
        super(baseUrl);
        this.callback = callback;
    }

    @Override
    public void notifySuccess(final int statusCode) {
        callback.onRetry();
    }
}
