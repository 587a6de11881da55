/*
 * Screen listing the channels of one conversation in a vertical RecyclerView. Two loads report to
 * a ChannelListListener: onCreate starts a FetchConvoChannelsRequest for the conversation key from
 * the arguments, and its completion only marks the fragment ready. loadContent runs an async Realm
 * transaction whose result replaces the adapter's rows. The adapter exists from construction, so
 * either result can arrive before or after onContentViewCreated attaches it to the list.
 */
package app.convo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.screens.SelectableAdapter;
import app.ui.util.ResultCallback;
import app.auth.ui.ContentFragment;
import app.convo.request.FetchConvoChannelsRequest;
import app.sdk.callbacks.SdkCallbackRouter;
import selection.SelectionListener;

public class ChannelListFragment extends ContentFragment {
    public static final int RESULT_CODE = 0;
    /**
     * The same instance is filled by ChannelListListener and attached to the list in
     * onContentViewCreated, so rows added before the view exists still show once it is bound.
     */
    public final SelectableAdapter adapter = new SelectableAdapter(5);
    public RecyclerView channelList;
    public ResultCallback listener;

    @Override
    public final int getLayoutId() {
        return R.layout.base_fragment_channel_list;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity belsatroScreenActivity, Bundle savedInstanceState) {
        // The cast makes the router serve as the transaction body. Its result reaches
        // ChannelListListener.onTransactionResult, which clears before refilling, so running this
        // again does not duplicate rows.
        var transaction = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new SdkCallbackRouter(19))
                .onResult(new ChannelListListener(this));

        transaction.runTransactionAsync();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // A missing arguments Bundle gives a null key rather than an exception, and that null is
        // passed to the request as is.
        var request = new FetchConvoChannelsRequest(getArguments() != null ? getArguments().getString("intent_convo_key") : null);
        // The request's completion only calls notifyReady on this fragment; rows come from the
        // Realm transaction, not from this callback.
        request.resultListener = new ChannelListListener(this);

        request.execute();
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View v) {
        this.channelList = this.rootView.findViewById(R.id.base_channel_list);

        v.getContext();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the first item at the
        // top.
        this.channelList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.channelList.setAdapter(this.adapter);
        this.adapter.selectionListener = new SelectionListener(this, 1);
    }
}
