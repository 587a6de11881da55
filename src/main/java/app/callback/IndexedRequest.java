/*
 * Pairs a request entry with an integer index in one immutable holder.
 */
package app.callback;

public final class IndexedRequest {
    public final int index;

    public final compat.RequestEntry request;

    public IndexedRequest(compat.RequestEntry request, int index) {
        this.index = index;
        this.request = request;
    }
}
