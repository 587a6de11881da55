package com.belsatro.sdk.service.notifications.topic;

/**
 * Static facade over a single TopicInterface; every call is a silent no-op until setTopicInterface
 * supplies one.
 */
public class BelsatroTopicManager {

    private static final BelsatroTopicManager instance = new BelsatroTopicManager();

    private static final String TAG = "BelsatroTopicManager";
    private TopicInterface topicInterface;

    // Public static methods
    public static void setTopicInterface(TopicInterface topicInterface) {
        // Replaces any earlier interface; passing null switches all calls back to no-op defaults.
        instance.topicInterface = topicInterface;
    }

    /**
     * Use this method to call unfollowTopic in TopicInterface to get callback after the operation
     * has finished.
     * @param topic topic to unfollow.
     * @param listener handle follow operation callback.
     */
    public static void unfollowTopic(String topic, TopicInterface.FollowOperationListener listener) {
        // When not set up the listener is never called, unlike followTopic with a listener, which
        // reports failure.
        if (!isSetUp()) {
            return;
        }
        instance.topicInterface.unfollowTopic(topic, listener);
    }

    /**
     * Use this method to call unfollowTopic in TopicInterface.
     * @param topic topic to unfollow.
     */
    public static void unfollowTopic(String topic) {
        if (!isSetUp()) {
            return;
        }
        instance.topicInterface.unfollowTopic(topic);
    }

    public static void followTopic(String topic) {
        if (!isSetUp()) {
            return;
        }
        instance.topicInterface.followTopic(topic);
    }

    public static void followTopic(String topic, TopicInterface.FollowOperationListener listener) {
        if (!isSetUp()) {
            // Reports failure so callers waiting on the callback are not left hanging when no
            // interface is set.
            if (listener != null)
                listener.onFinishOperation(topic, false);
            return;
        }
        instance.topicInterface.followTopic(topic, listener);
    }

    public static boolean isFollowing(String topic) {
        // Without an interface every topic reads as not followed.
        if (!isSetUp()) {
            return false;
        }
        return instance.topicInterface.isFollowing(topic);
    }

    // Private methods
    private static boolean isSetUp() {
        return instance.topicInterface != null;
    }

}
