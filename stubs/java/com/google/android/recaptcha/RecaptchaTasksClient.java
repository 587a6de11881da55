package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for reCAPTCHA Enterprise's RecaptchaTasksClient (com.google.android.recaptcha is not
 * served): a client that answers a token for an action.
 */
public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
