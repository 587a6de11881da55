package app.errors;

/** Owner of an error state. */
public class ErrorStateHolder {
}
