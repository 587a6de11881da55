package app.sdk.callbacks;

/** Tells which capabilities a connected client supports. */
public interface SdkCapabilities {
    /**
     * false means the client does not support that capability code.
     */
    boolean supports(int capability);
}
