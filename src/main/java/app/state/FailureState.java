package app.state;

import app.operation.OperationState;

/** A failed operation, carrying the error it failed with. */
public final class FailureState extends OperationState {
  public final Throwable error;

  public FailureState(Throwable error) {
    this.error = error;
  }

  @Override
  public final String toString() {
    // error must not be null here; a null message reads as "FAILURE (null)".
    return "FAILURE (" + error.getMessage() + ")";
  }
}
