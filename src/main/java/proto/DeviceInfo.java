package proto;

/** Device part of an event. */
public class DeviceInfo {
}
