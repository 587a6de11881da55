package clientimpl;

/** Receives the responses of a request manager. */
public interface ResponseHandler {
}
