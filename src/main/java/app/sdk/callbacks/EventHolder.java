package app.sdk.callbacks;

/** The object an EventAction is dispatched on. */
public class EventHolder {
}
