package app.video3;

/**
 * A component the app registers on the SDK's factory settings at start
 * (BelsatroSdk.memoryCache.placeholderRegistrar).
 */
public interface ConfigRegistry {
}
