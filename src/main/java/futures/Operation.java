package futures;

/** Work attached to a future; returns a label for the future. */
public interface Operation {
    /**
     * The returned value labels the future. It is not the future's result.
     */
    Object attach(OperationContext context);
}
