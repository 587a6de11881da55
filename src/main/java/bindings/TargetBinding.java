package bindings;

/** Binding of a request target. */
public interface TargetBinding {
}
