package requests;

/** One request handed to a {@link RequestHandler} or {@link DataRequestHandler}. */
public interface RequestSpec {
}
