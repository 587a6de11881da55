package app.helpers;

/** A helper created for a context by a HelperFactory. */
public class Helper {
}
