package app.login;

import app.login.ui.EmailProvider;

/**
 * The app's email and password sign-in, set on the application at start (settingsHolder).
 */
public final class WebAuthHelper extends EmailProvider {
}
