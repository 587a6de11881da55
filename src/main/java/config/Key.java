package config;

/** Identifies one value a container provides. */
public interface Key {
}
