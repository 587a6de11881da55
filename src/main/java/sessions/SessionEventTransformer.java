package sessions;

/** Turns session events into the bytes the transport sends. */
public class SessionEventTransformer {
}
