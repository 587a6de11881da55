package config;

/** A fetched set of remote config values. */
public class ConfigContainer {
}
