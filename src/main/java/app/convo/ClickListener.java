/*
 * Click handler for ConvoFragment's menu actions, chosen by mode: 0 deletes the open chat's
 * channel, any other value shows the channel list. Deletion needs a chat fragment whose arguments
 * hold a non-empty intent_chat_key and whose channelKey is not null. The request is started
 * without waiting for its result, and the fragment then drops its chat reference and shows the
 * channel list either way.
 */
package app.convo;

import android.view.View;

import app.net.FileParser;
import app.net.TextParser;
import app.convo.request.DeleteConvoRequest;
import util.StringUtils;

public final class ClickListener implements View.OnClickListener {
    /**
     * ConvoFragment passes 0 for the delete action and 1 for the channel-list action.
     */
    public final int mode;
    public final ConvoFragment fragment;

    public ClickListener(ConvoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final ConvoFragment fragment = this.fragment;

        switch (mode) {
            // Delete channel
            case 0: {
                var chat = fragment.chatFragment;
                if (chat != null) {
                    var args = chat.getArguments();
                    // showChat adds intent_chat_key only for a real channel, so a chat opened with
                    // no channel is never deleted.
                    String chatKey = args == null ? null : args.getString("intent_chat_key");

                    if (!StringUtils.isEmpty(chatKey)) {
                        chat = fragment.chatFragment;

                        chat.logVerbose("Channel deletion");

                        // channelKey is assigned in ChatFragment.onContentViewCreated, so it is
                        // null if the chat's view was never created.
                        String channelKey = chat.channelKey;

                        if (channelKey != null) {
                            var request = new DeleteConvoRequest(
                                    "FetchConvoData",
                                    new TextParser(),
                                    new FileParser(1)
                            );

                            // Both fields are set after construction and before execute, so the
                            // request carries the channel key and authorization when it runs.
                            request.convoKey = channelKey;
                            request.sendAuthorization = true;

                            request.execute();
                        }
                    }
                }

                // Runs whether or not a request was sent, so the delete action always leaves the
                // chat and clears the reference.
                fragment.chatFragment = null;
                fragment.showChannelList();
                return;
            }
            // Channel list
            default: {
                fragment.showChannelList();
            }
        }
    }
}
