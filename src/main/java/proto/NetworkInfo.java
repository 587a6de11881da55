package proto;

/** Network part of an event. */
public class NetworkInfo {
}
