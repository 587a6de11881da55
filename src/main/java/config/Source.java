package config;

/** A source of values that a wrapper reads from. */
public interface Source {
}
