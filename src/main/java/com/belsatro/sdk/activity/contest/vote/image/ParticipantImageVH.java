package com.belsatro.sdk.activity.contest.vote.image;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.ortiz.touchview.TouchImageView;

/**
 * View Holder of participant image player
 */
public class ParticipantImageVH extends RecyclerView.ViewHolder {


    // Image View
    TouchImageView participantImageView;

    ImageButton participantVideoPlayButton;

    public ParticipantImageVH(View itemView) {
        super(itemView);

        participantImageView = itemView.findViewById(R.id.vote_fragment_image);
        participantVideoPlayButton = itemView.findViewById(R.id.vote_fragment_video_play_button);

        // Make sure when panning, that viewpager doesn't steal preference of touch data and does not panning
        // snapping to next image
        participantImageView.setOnTouchImageViewListener(() -> participantImageView.getParent().requestDisallowInterceptTouchEvent(participantImageView.K()));

    }

    /**
     * Bind image data
     *
     * @param imageID ID of image, get big image url.
     * @param data Video data object if there is video to be played
     */
    protected void setData(String imageID, BelsatroVideoData data) {

        // Empty ID leaves the previous image and button state in a recycled holder untouched.
        if (TextUtils.isEmpty(imageID)) {
            return;
        }

        // Assigned immediately without animation or default resource, so swiping does not flash a
        // placeholder.
        BelsatroUtil.image().getImageChooserForId(imageID, BelsatroImageSize.LARGE)
                .setEnterAnimation(null)
                .useDefaultResource(false)
                .setAssignImmediately(true)
                .to(participantImageView);

        // Both branches set visibility and listener so a recycled holder never keeps an old video
        // click.
        if (data != null) {
            participantVideoPlayButton.setVisibility(View.VISIBLE);
            participantVideoPlayButton.setOnClickListener(new OnBelsatroContentClick()
                    .setIsPlaying(true)
                    .setData(data));
        } else {
            participantVideoPlayButton.setVisibility(View.GONE);
            participantVideoPlayButton.setOnClickListener(null);
        }
    }
}
