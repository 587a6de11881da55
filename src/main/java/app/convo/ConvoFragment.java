/*
 * Container for a conversation that shows either a chat or the channel list as a child screen
 * stacked on top. loadContent builds a cache entry for the conversation key from the arguments
 * that combines a Realm transaction with a FetchConvoDataRequest. Its ConvoDataListener then opens
 * the chat of the most recently updated channel. The toolbar offers delete-channel and
 * channel-list actions handled by ClickListener. chatFragment tracks the chat opened last so
 * deletion can reach its channel key.
 */
package app.convo;

import android.os.Bundle;
import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;

import java.util.concurrent.TimeUnit;

import appkey.ResultCallbacks;
import data.loader.CacheEntry;
import data.loader.KeyedTransaction;
import app.navigation.BackHandler;
import app.auth.ui.ContentFragment;
import menu.MenuAction;
import app.convo.request.FetchConvoDataRequest;
import belsatro.sdk.core.BelsatroSdk;

public class ConvoFragment extends ContentFragment implements BackHandler {

    public static final int RESULT_CODE = 0;

    /**
     * Replaced on each showChat and set to null by the delete action; showChannelList leaves it as
     * it is.
     */
    public ChatFragment chatFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.base_fragment_convo;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity belsatroScreenActivity, Bundle savedInstanceState) {
        // A missing arguments Bundle gives a null key, which the cache entry, transaction and
        // request all receive.
        String key = getArguments() == null ? null : getArguments().getString("intent_convo_key");

        var cacheEntry = new CacheEntry();
        cacheEntry.tag = "convo-helper";
        cacheEntry.key = key;
        cacheEntry.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(key, 7));
        cacheEntry.request = new FetchConvoDataRequest(key);
        // Seven days is 7 * 24 * 60 * 60 * 1000 = 604800000 ms.
        cacheEntry.maxAgeMillis = TimeUnit.DAYS.toMillis(7);
        cacheEntry.dataCallback = new ConvoDataListener(this);

        // Every field, the callback included, is set before this call starts the load.
        cacheEntry.refreshFromDatabase(true);
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View v) {
        startLoadingPhase();

        var action = new MenuAction("delete_channel");
        action.title = BelsatroSdk.getStringRes(R.string.delete_channel);
        // Only the delete action sets showAsAction; the channel-list action keeps its default.
        action.showAsAction = true;
        action.iconRes = R.drawable.base_ic_delete;
        action.listener = new ClickListener(this, 0);

        this.showAction(action);

        action = new MenuAction("channel_list");
        action.title = BelsatroSdk.getStringRes(R.string.channel_list);
        action.iconRes = R.drawable.base_ic_chat;
        action.listener = new ClickListener(this, 1);

        this.showAction(action);
    }

    public final void showChannelList() {
        var channelList = new ChannelListFragment();

        // Copying the arguments passes every extra of this screen to the child, and puts into the
        // copy leave this fragment's Bundle unchanged.
        var bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());

        var args = getArguments();
        // Re-puts the conversation key already in the copy; with no arguments it stores null under
        // the key.
        bundle.putString("intent_convo_key", args == null ? null : args.getString("intent_convo_key"));
        channelList.setArguments(bundle);
        channelList.listener = new ResultCallbacks(this, 10);

        this.addOnTop(channelList, true, false);
    }

    public final void showChat(ConvoChannelData channel) {
        var bundle = getArguments() == null ? new Bundle() : new Bundle(getArguments());

        var args = getArguments();
        bundle.putString("intent_convo_key", args == null ? null : args.getString("intent_convo_key"));

        if (channel != null) {
            // Only a real channel adds intent_chat_key; the delete action checks this key before
            // sending a delete request.
            bundle.putString("intent_chat_key", channel.getKey());
        }

        // Each call creates a new ChatFragment and overwrites the reference, so deletion targets
        // the chat opened last.
        this.chatFragment = new ChatFragment();
        this.chatFragment.setArguments(bundle);

        this.addOnTop(this.chatFragment, true, false);
    }

    @Override
    public final boolean handleUpClick() {
        // Always false, whether or not a child screen is open.
        return false;
    }
}
