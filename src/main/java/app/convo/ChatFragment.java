/*
 * Chat screen for one channel: a vertical message list, an input bar with a send button, and a
 * typing-indicator card inflated on its own. onContentViewCreated reads the channel key from the
 * arguments and starts an async Realm load of every message through MessageTransaction modes 3 and
 * 4. loadContent starts a second load with modes 0 and 1 that appends the newest bot message.
 * loadContent reads messageList and channelKey, both set in onContentViewCreated, so it needs that
 * method to have run first. sendMessage appends to the same adapter locally.
 */
package app.convo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.util.engine.TimeUtilEngine;

import app.screens.SelectableAdapter;
import app.ui2.ClickDispatcher;
import app.core.tasks.RatingSetup;
import app.auth.ui.ContentFragment;

public class ChatFragment extends ContentFragment {
    public static final int RESULT_CODE = 0;

    public final SelectableAdapter adapter = new SelectableAdapter(4);

    public EditText messageInput;
    public CardView typingCard;
    public ImageView typingDot1;
    public ImageView typingDot2;
    public ImageView typingDot3;

    public RecyclerView messageList;
    public View inputBar;
    /**
     * Null when the arguments lack intent_chat_key; the Realm queries in MessageTransaction then
     * filter on a null channelKey.
     */
    public String channelKey;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * dot tasks posted below run on that thread.
     */
    public final Handler handler = new Handler();

    @Override
    public final int getLayoutId() {
        return R.layout.base_fragment_chat;
    }

    @Override
    public final void loadContent(BelsatroScreenActivity belsatroScreenActivity, Bundle savedInstanceState) {
        // Mode 0 queries the newest bot message of the channel, and mode 1 appends it to the
        // adapter without clearing, then starts the content phase.
        BelsatroRealmHelper.transaction(new MessageTransaction(this, 0))
                .onResult(new MessageTransaction(this, 1))
                .runTransactionAsync();

        // The scroll runs right after starting an async load, so it uses the item count from
        // before the result lands; an empty list scrolls to 0 (-1 is refused by RecyclerView;
        // the other scroll in onContentViewCreated also targets 0 when empty).
        this.messageList.smoothScrollToPosition(Math.max(0, this.adapter.items.size() - 1));
    }

    /**
     * Only appends to the adapter; it does not write to Realm.
     */
    public final void sendMessage(String text) {
        var message = new ConvoMessageData();
        var timeUtilEngine = new TimeUtilEngine();

        message.setMessage(text);
        message.setActorType("user");

        // The row key is the current date's string followed by the text's hashCode, e.g. the date
        // string plus 99 for the text "c"; two equal texts sent while the date string is unchanged
        // get equal keys.
        String key = timeUtilEngine.getDateNow().toString() + text.hashCode();

        this.adapter.addItem(message, key);
    }

    public final void animateTypingDots() {
        ImageView[] dots = new ImageView[]{this.typingDot1, this.typingDot2, this.typingDot3};
        // Milliseconds for postDelayed: dot 1 at once, dot 2 after 500 ms, dot 3 after 750 ms.
        int[] delays = new int[]{0, 500, 750};

        // The bound 3 matches the length of both arrays, so adding a dot means growing dots and
        // delays together.
        for (int i = 0; i < 3; i++) {
            var dot = dots[i];
            int delay = delays[i];

            this.handler.postDelayed(new RatingSetup(19, this, dot), delay);
        }
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View v) {
        this.messageList = rootView.findViewById(R.id.base_chat_messages);
        v.getContext();
        this.messageList.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.messageList.setAdapter(this.adapter);

        this.inputBar = this.rootView.findViewById(R.id.input_container);
        this.messageInput = rootView.findViewById(R.id.et_message_input);
        var sendButton = rootView.findViewById(R.id.btn_send_message);
        sendButton.setOnClickListener(new ClickDispatcher(this, 13));

        // Inflated with a null parent, so it is attached to nothing here and its root layout
        // params from XML are dropped; MessageTransaction.onResult later removes typingCard from
        // the adapter.
        View typingIndicator = LayoutInflater.from(getContext()).inflate(R.layout.base_chat_item_bot_typing, null);

        this.typingCard = typingIndicator.findViewById(R.id.chat_item_bot_typing_bubble);
        this.typingDot1 = typingIndicator.findViewById(R.id.chat_item_bot_typing_icon1);
        this.typingDot2 = typingIndicator.findViewById(R.id.chat_item_bot_typing_icon2);
        this.typingDot3 = typingIndicator.findViewById(R.id.chat_item_bot_typing_icon3);

        var intent = getArguments();
        // Set here rather than in onCreate, so channelKey stays null until the view is created;
        // MessageTransaction reads it when its query runs.
        this.channelKey = intent != null ? intent.getString("intent_chat_key") : null;

        // Mode 3 loads every message of the channel by created ascending, and mode 4 clears the
        // adapter and adds them all, replacing any rows already there.
        BelsatroRealmHelper.transaction(new MessageTransaction(this, 3))
                .onResult(new MessageTransaction(this, 4))
                .runTransactionAsync();

        // Targets size() rather than size() - 1, e.g. 5 for five rows, read before the transaction
        // above delivers its result.
        this.messageList.smoothScrollToPosition(this.adapter.items.size());
    }
}
