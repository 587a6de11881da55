package app.auth;

/** The reCAPTCHA settings of a sign-in flow. */
public class RecaptchaConfig {
}
