package data.loader;

/**
 * Narrows the swipe-to-refresh listener; ResultDispatcher calls onRefresh for any type other than
 * 0.
 */
public interface RefreshListener extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {

	void onRefresh();
}
