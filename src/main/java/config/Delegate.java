package config;

/** The object a holder hands its work to. */
public interface Delegate {
}
