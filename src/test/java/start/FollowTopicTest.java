package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.util.view.follow.TopicFollowButton;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

/**
 * J17: an article's follow field follows its topic (Messaging subscribed, the button shows the
 * following text), the follow is restored when the article opens again, and a second tap unfollows.
 */
public class FollowTopicTest extends StartHost {
    @Test
    public void followRestoreAndUnfollow() {
        // The article's follow field starts out not following.
        TopicFollowButton follow = followButton(launch("belsatro://article/news-a1"));
        assertEquals("Follow photo walks", follow.button.getText().toString());

        follow.button.performClick();
        // Following subscribes Messaging to the topic; the button text changes after that.
        assertTrue(idleUntil(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("photo-walks"), 5_000));
        assertTrue(idleUntil(() -> "Following photo walks".contentEquals(follow.button.getText()), 2_000));

        // Opening the article again builds a new button, which must show the saved follow.
        TopicFollowButton again = followButton(launch("belsatro://article/news-a1"));
        assertEquals("Following photo walks", again.button.getText().toString());

        again.button.performClick();
        assertTrue(idleUntil(() -> "Follow photo walks".contentEquals(again.button.getText()), 5_000));
        // Checked once, after the text has changed back.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("photo-walks"));
    }

    private static TopicFollowButton followButton(Activity screen) {
        // A one-element array lets the lambda hand the found button out.
        TopicFollowButton[] found = new TopicFollowButton[1];
        assertTrue(idleUntil(() -> (found[0] = find(screen.getWindow().getDecorView())) != null, 5_000));
        return found[0];
    }

    /**
     * Returns the first shown button in depth-first child order, or null.
     */
    private static TopicFollowButton find(View view) {
        if (view instanceof TopicFollowButton && view.isShown()) return (TopicFollowButton) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TopicFollowButton found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
