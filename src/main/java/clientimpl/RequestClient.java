package clientimpl;

import client.RequestContext;
import loading.WorkReceiver;
import tracks.Subtask;
import tracks.SubtaskCallback;
import tracks.SubtaskResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Client that runs a request's subtasks and dispatches its calls, each under a new token. */
public class RequestClient implements ResponseHandler, SubtaskCallback, WorkReceiver {
    public RequestContext requestContext;
    public PendingRequest pendingRequest;
    /**
     * Keyed by subtask index. The value is a SubtaskResult on success or the Exception on failure,
     * so readers must check its type.
     */
    public final Map<Integer, Object> results = new HashMap<>();
    public final Map<Integer, TokenAction> dispatched = new HashMap<>();
    private final AtomicInteger nextToken = new AtomicInteger();

    @Override
    public void handleResult(int index, Subtask subtask, SubtaskResult result) {
        synchronized (this.results) {
            // A repeated index overwrites the earlier outcome.
            this.results.put(index, result);
        }
    }

    @Override
    public void handleFailure(int index, Subtask subtask, Exception error) {
        synchronized (this.results) {
            this.results.put(index, error);
        }
    }

    public RequestToken newToken() {
        // incrementAndGet makes the first id 1 and keeps ids unique across threads until the int
        // wraps.
        return new RequestToken(this.nextToken.incrementAndGet());
    }

    public void dispatch(RequestToken token, int code, TokenAction action) {
        synchronized (this.dispatched) {
            // Keyed by code, not by token, so a second dispatch with the same code replaces the
            // first action.
            this.dispatched.put(code, action);
        }
    }
}
