package proto;

/** Client part of an event. */
public class ClientInfo {
}
