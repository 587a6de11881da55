package core;

/** What a session connection asks for: the id of the target to connect to. */
public final class ConnectRequest {
    public final String targetId;

    public ConnectRequest(String targetId) {
        this.targetId = targetId;
    }
}
