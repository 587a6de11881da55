package app.operation;

/** State of a background operation: success, in progress, or failure with its error. */
public abstract class OperationState {
}
