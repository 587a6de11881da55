package interop;

/** A component another Firebase component takes when it is provided. */
public interface InteropComponent {
}
