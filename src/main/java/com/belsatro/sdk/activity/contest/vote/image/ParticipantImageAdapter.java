package com.belsatro.sdk.activity.contest.vote.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;

/**
 * Adapter of participant image player.
 */

public class ParticipantImageAdapter extends AdvancedAbstractAdapter<BelsatroImageData, ParticipantImageVH> {

    /**
     * Shared by every page; null hides the play button on all of them.
     */
    private BelsatroVideoData videoData;
    private View.OnClickListener onImageClickListener;

    /**
     * Set on click listener for each participant image.
     *
     * @param onImageClickListener On image click listener.
     */
    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * Set video data used for the play button of each image.
     *
     * @param videoData Participant video data or null.
     */
    public void setVideoData(BelsatroVideoData videoData) {
        this.videoData = videoData;
    }

    @Override
    protected void onBindRowHolder(ParticipantImageVH holder, int position, BelsatroImageData item) {
        // One listener serves every page, so a click cannot tell which image was touched.
        holder.participantImageView.setOnClickListener(onImageClickListener);
        // The same video data goes to each image page, so every page shows the play button when a
        // video exists.
        holder.setData(item.getImage_id(), videoData);
    }

    @Override
    protected ParticipantImageVH onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the pager adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.participant_image_fragment, parent, false);
        return new ParticipantImageVH(view);
    }
}
