package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.convo.ChannelListFragment;
import app.convo.ChatFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.navigation.BelsatroNavigationView;
import com.google.gson.JsonObject;


import org.junit.Test;

/**
 * J15: the convo opens a new chat with the convo's opening message; a first message creates a
 * channel with it, an empty one is not sent; the channel list shows the seed's and the new
 * channel; a message posted in a chosen channel shows there and is stored; the delete action
 * removes the open channel.
 */
public class ConvoTest extends StartHost {
    @Test
    public void channelsMessagesAndDelete() {
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://convo/convo1?screen_key=chat");
        assertTrue(idleUntil(() -> find(screen, ChatFragment.class) != null, 5_000));
        // The convo's seeded opening message shows in the new chat (stored with the convo data).
        assertTrue(idleUntil(() -> text(find(screen, ChatFragment.class).messageList).contains("Hello, how can we help?"), 5_000));
        JsonObject channels = backend.table("channels");

        // A message of only spaces must not be sent, so there is no change to wait for.
        send(find(screen, ChatFragment.class), "   ");
        // This condition never holds, so the call is a fixed 500 ms wait for a send that must not
        // happen.
        idleUntil(() -> false, 500);
        // Still only the seed's one channel.
        assertEquals(1, channels.size());

        send(find(screen, ChatFragment.class), "Opening hours?");
        // The first real message creates the second channel, named after it.
        assertTrue(idleUntil(() -> channels.size() == 2, 5_000));

        action(screen, "channel_list").performClick();
        assertTrue(idleUntil(() -> find(screen, ChannelListFragment.class) != null
                && find(screen, ChannelListFragment.class).channelList.getChildCount() == 2, 5_000));
        ChannelListFragment list = find(screen, ChannelListFragment.class);
        assertTrue(text(list.channelList).contains("General"));
        assertTrue(text(list.channelList).contains("Opening hours?"));
        // The row order is not fixed: if the joined list text starts with "General", that channel
        // is row 0, otherwise it is row 1.
        list.channelList.getChildAt(text(list.channelList).startsWith("General") ? 0 : 1).performClick();

        // Opening "General" must give the chat the seed's channel key "ch1".
        assertTrue(idleUntil(() -> find(screen, ChatFragment.class) != null && "ch1".equals(find(screen, ChatFragment.class).channelKey), 5_000));
        ChatFragment general = find(screen, ChatFragment.class);
        send(general, "Where is the hall?");
        // ch1 holds exactly one stored message after this single send.
        assertTrue(idleUntil(() -> channels.getAsJsonObject("ch1").getAsJsonArray("messages").size() == 1, 5_000));
        assertTrue(idleUntil(() -> text(general.messageList).contains("Where is the hall?"), 2_000));

        action(screen, "delete_channel").performClick();
        // The delete action acts on the open channel, so ch1 leaves the channels table.
        assertTrue(idleUntil(() -> !channels.has("ch1"), 5_000));
        // The list comes back through a fragment transaction that may run after the delete is done.
        assertTrue(idleUntil(() -> find(screen, ChannelListFragment.class) != null, 5_000));
    }

    /**
     * Fills the input and clicks send without waiting; callers wait for the effect themselves.
     */
    private static void send(ChatFragment chat, String message) {
        chat.messageInput.setText(message);
        chat.rootView.findViewById(R.id.btn_send_message).performClick();
    }

    /**
     * Opens the overlay and returns the shown menu row whose button key matches; the test fails if
     * either step takes over 2 s.
     */
    private static View action(BelsatroScreenActivity screen, String key) {
        // The toolbar's "more" button opens the overlay with the screen's menu actions.
        screen.toolbar.navigationView.performClick();
        assertTrue(idleUntil(() -> screen.overlayVisible, 2_000));
        // A one-element array lets the lambda hand the found row out, since captured locals must
        // be effectively final.
        BelsatroNavigationView[] row = new BelsatroNavigationView[1];
        assertTrue(idleUntil(() -> (row[0] = menuRow(screen.getWindow().getDecorView(), key)) != null, 2_000));
        return row[0];
    }

    /**
     * Depth-first search returning the first match in child order; rows that are hidden or have no
     * buttonConfig never match.
     */
    private static BelsatroNavigationView menuRow(View view, String key) {
        if (view instanceof BelsatroNavigationView && view.isShown() && ((BelsatroNavigationView) view).buttonConfig != null
                && key.equals(((BelsatroNavigationView) view).buttonConfig.key)) return (BelsatroNavigationView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            BelsatroNavigationView found = menuRow(((ViewGroup) view).getChildAt(i), key);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown fragment of the given class, searched through the nested fragment managers. */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * A hidden match is skipped, but its child fragments are still searched. Child managers are
     * read only on added fragments, because reading one on an unattached fragment throws.
     */
    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) return type.cast(f);
            T inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
