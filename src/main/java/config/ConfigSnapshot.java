package config;

/** The remote config values in use. */
public class ConfigSnapshot {
}
