/*
 * Declares an empty final class combining BasePresenter with the ChannelListener interface.
 */
package app.topic;

import logging.BasePresenter;

import app.channel.ChannelListener;

public final class TopicHelper extends BasePresenter implements ChannelListener {
}
