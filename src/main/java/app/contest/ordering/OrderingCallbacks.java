/*
 * Relays image status events from the SDK executor to one ImagePickerBase. Start, message and
 * finish events pass false to its loading state, and cancel calls setLoading with true at the
 * header count. Start, message and cancel also refresh the whole list. A message is also handed to
 * an ActionDispatcher in an async Realm read, but only while the presenter's context is present.
 */
package app.contest.ordering;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.base.BaseActivity;
import app.vote.ActionDispatcher;

import image.StatusListener;

public final class OrderingCallbacks implements StatusListener {

    public final ImagePickerBase presenter;

    public OrderingCallbacks(ImagePickerBase presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onUrls(final String[] imageUrls) {
    }

    @Override
    public final void onStart() {
        // The refresh follows the state change, so rows redraw with loading already cleared.
        presenter.updateLoadingState(false);
        presenter.notifyDataSetChanged();
    }

    @Override
    public final void onMessage(final String message) {
        ImagePickerBase presenter = this.presenter;
        // The held context is assumed to be a BaseActivity. Any other type would fail this cast.
        BaseActivity activity = (BaseActivity) presenter.contextRef.get();
        presenter.updateLoadingState(false);
        if (activity != null) {
            BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroRealmRead) new ActionDispatcher(13, this, message)).runTransactionAsync();
        }
        presenter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish() {
        presenter.updateLoadingState(false);
    }

    @Override
    public final void onCancel() {
        ImagePickerBase presenter = this.presenter;
        presenter.setLoading(presenter.headerViews.size(), true, true);
        presenter.notifyDataSetChanged();
    }
}
