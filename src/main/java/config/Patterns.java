package config;

import java.util.regex.Pattern;

/** Patterns of config keys. */
public final class Patterns {
    /**
     * The whole key must be ASCII letters, digits or underscores; an empty key fails, as + needs
     * one character.
     */
    public static final Pattern armPattern = Pattern.compile("^[A-Za-z0-9_]+$");
}
