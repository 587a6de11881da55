package r5;

/** The same Bundle restorer as {@link app.sdk.callbacks.g_2}, under the name the core classes use. */
public interface g_2 extends D5.c_2 {
}
