package lifecycle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.CallbackDispatcher;

/** Takes a dispatcher to report to and refreshes on a pull. */
public interface Lifecycle extends SwipeRefreshLayout.OnRefreshListener {
    void registerListener(CallbackDispatcher callbackDispatcher);

    void refreshIfNeeded();

    @Override
    default void onRefresh() {
        // A pull goes through refreshIfNeeded, so pulls and other refreshes take one path.
        refreshIfNeeded();
    }
}
