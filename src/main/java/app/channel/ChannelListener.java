package app.channel;

/**
 * The topic service the app sets on TopicManager at start (BaseApplication), which follows and
 * unfollows push topics.
 */
public interface ChannelListener {
}
