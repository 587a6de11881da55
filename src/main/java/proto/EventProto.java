package proto;

/** An event carrying client, device or network info. */
public final class EventProto {
    public ClientInfo clientInfo;
    public DeviceInfo deviceInfo;
    public NetworkInfo networkInfo;

    /**
     * The builder's message stays null until init is called on it.
     */
    public static EventProtoBuilder create() {
        return new EventProtoBuilder();
    }

    /**
     * The setters take the event explicitly; passing null clears that part.
     */
    public static void setClientInfo(EventProto event, ClientInfo info) {
        event.clientInfo = info;
    }

    public static void setDeviceInfo(EventProto event, DeviceInfo info) {
        event.deviceInfo = info;
    }

    public static void setNetworkInfo(EventProto event, NetworkInfo info) {
        event.networkInfo = info;
    }
}
