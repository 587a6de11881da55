/*
 * Shows a follow or unfollow toggle for the topic named by topicKey. The control is a button with
 * a progress spinner inflated into this view. It observes the lifecycle of its context, re-reading
 * the follow state on each resume and stopping observation on destroy. A click blanks the button
 * and shows the spinner. If TopicManager.isFollowing2 reports the topic, it runs an asynchronous
 * database read for the key; otherwise it calls TopicManager.queryFollowing. Both paths report
 * back through a FollowResultCallback.
 */
package com.belsatro.sdk.util.view.follow;

import app.shop2.TopicSubscriber;

import followbutton.FollowButtonBase;
import followbutton.FollowResultCallback;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import logging.Logger2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import compat.ColorCompat;

import data.loader.KeyedTransaction;

import util.StringUtils;

import topic.TopicManager;

public class TopicFollowButton extends FollowButtonBase implements DefaultLifecycleObserver {

    public String topicKey;

    public TopicFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.followText = getContext().getString(R.string.contest_topic_follow);
        this.unfollowText = getContext().getString(R.string.contest_topic_following);
        setClipChildren(false);
        setClipToPadding(false);
        // The outer view takes no clicks, and the inner button forwards its clicks to onClick
        // below.
        setClickable(false);
        setFocusable(false);
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_follow_button_layout, this, true);
        button = findViewById(R.id.belsatro_follow_button_cta);
        progressBar = findViewById(R.id.belsatro_follow_button_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(ColorCompat.getColor(getContext(), R.color.belsatro_textColorNormal), PorterDuff.Mode.SRC_IN);
        button.setOnClickListener(this);
        int accentColor = ColorCompat.getColor(getContext(), R.color.belsatro_accent);
        int textColor = ColorCompat.getColor(getContext(), R.color.belsatro_textColorNormal);
        followedColor = accentColor;
        unfollowedColor = textColor;
        button.setSelected(false);
        // The button starts unfollowed until setTopicKey supplies a key and the real state is
        // read.
        setFollowed(Boolean.FALSE);
        boolean success = BelsatroUtil.lifecycle().startContextLifecycleObserving(getContext(), this);
        if (success) Logger2.d("TopicFollowButton", "Started observing lifecycle");
        else Logger2.e("TopicFollowButton", "Unable to observe to Lifecycle");
    }

    public void setTopicKey(String key) {
        topicKey = key;
        // An empty or null key leaves the displayed state unchanged.
        updateFollowState();
    }

    @Override
    public final void onClick(View view) {
        if (!StringUtils.isEmpty(topicKey)) {
            // Disabled so that repeated taps cannot start a second request while one is pending.
            button.setEnabled(false);
            button.setText(" ");
            // The spinner takes the color of the current state: followedColor when the button is
            // selected, unfollowedColor otherwise.
            int tint = button.isSelected() ? followedColor : unfollowedColor;
            progressBar.getIndeterminateDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            progressBar.setVisibility(VISIBLE);
            if (TopicManager.isFollowing2(topicKey)) {
                // The key is copied at click time, so a later setTopicKey call does not change
                // which topic this request uses.
                String key = topicKey;
                FollowResultCallback callback = new FollowResultCallback(this, 0);
                // Without a topic service or a key, the callback gets FALSE straight away, so the
                // button still leaves its loading state.
                if (!StringUtils.isEmpty(key) && TopicManager.instance.topicService != null) {
                    BelsatroRealmHelper.read(new KeyedTransaction(key, 25)).onResult(new TopicSubscriber(key, callback, 2)).runTransactionAsync();
                } else {
                    callback.onResult(Boolean.FALSE);
                }
            } else {
                // The callback is created with mode 1 here and mode 0 on the other branch.
                TopicManager.queryFollowing(new FollowResultCallback(this, 1), topicKey);
            }
        } else {
            // optString turns a null key into printable text for the log.
            Logger2.e("TopicFollowButton", "Unable to follow topic[%s] (empty or null)", BelsatroUtil.text().optString(topicKey));
        }
    }


    public final void updateFollowState() {
        if (!TextUtils.isEmpty(topicKey)) setFollowed(TopicManager.isFollowing2(topicKey));
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        // Re-reads the follow state each time the owner resumes.
        updateFollowState();
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {

    }

    @Override
    public final void onStart(LifecycleOwner owner) {

    }

    @Override
    public final void onPause(LifecycleOwner owner) {

    }

    @Override
    public final void onStop(LifecycleOwner owner) {

    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        // Unregisters this view from the context lifecycle it began observing in the constructor.
        boolean success = BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this);
        if (!success) Logger2.e("TopicFollowButton", "Was unable to stop lifecycle observing");
    }

}
