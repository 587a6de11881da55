package nativecrash;

/** The native crash handler component. */
public interface NativeComponent {
}
