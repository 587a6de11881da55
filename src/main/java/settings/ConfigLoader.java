package settings;

/**
 * The app's toolbar factory (BelsatroSdk.memoryCache.toolbarFactory). While one is set,
 * ScreenDataCallback adds the "My apps" button to the studio main screen's toolbar.
 */
public final class ConfigLoader {
}
