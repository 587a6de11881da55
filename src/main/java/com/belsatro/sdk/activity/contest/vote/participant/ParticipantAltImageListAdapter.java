package com.belsatro.sdk.activity.contest.vote.participant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.image.BelsatroImageSize;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

/**
 * Adapter of participant alt images.
 */

public class ParticipantAltImageListAdapter extends AdvancedAbstractAdapter<BelsatroImageData, ParticipantAltImageListAdapter.AltImageViewHolder> {

    /**
     * View Holder of Alt Image Row
     */
    public static class AltImageViewHolder extends RecyclerView.ViewHolder {

        // Image view of Participant.
        public BelsatroModifiableImageView image;

        // Clickable button of the row.
        public View imageButton;

        // ID of image
        public String imageID;

        // Animation when entering Layout
        public Animation enterAnimation;

        /**
         * Create new instance of Alt Image View Holder
         *
         * @param itemView Item view of Holder.
         */
        public AltImageViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.participant_alt_image_row_image);
            imageButton = itemView.findViewById(R.id.participant_alt_image_row_button);
            enterAnimation = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.fade_in);
        }
    }

    /**
     * Clearing first keeps at most one selected row; with nothing cleared, the toggle below always
     * selects.
     */
    public void onItemClick(BelsatroImageData item) {
        selected.clear();
        // Row IDs are the hash of the image ID, matching the IDs used when items are added.
        long itemID = item.getImage_id().hashCode();
        boolean select = !isSelected(itemID);
        onItemSelected(select, itemID);
        // Full refresh is needed because the previously selected row must lose its highlight too.
        notifyDataSetChanged();
    }

    @Override
    protected void onBindRowHolder(AltImageViewHolder holder, int position, BelsatroImageData item) {

        // Kept on the holder so the bound image can be identified after recycling.
        holder.imageID = item.getImage_id();

        // Use images small version inside the list
        ImageChooser chooser = item.getImageChooser(BelsatroImageSize.SMALL);

        // Fade images in when they load
        chooser.setEnterAnimation(holder.enterAnimation);
        // Every bind reloads the small image, so a recycled row never shows the previous image.
        chooser.to(holder.image);

        // Get the primary color of SDK
        int primary = ContextCompat.getColor(holder.itemView.getContext(), R.color.belsatro_primary);

        // If selected use primary as background
        if (isSelected(item.getImage_id().hashCode())) {
            // Selected rows get a filled primary background with no border; others get a primary
            // border on a transparent fill.
            BelsatroUtil.view(holder.itemView).changeViewBackgroundColor(true, primary, 0);
        } else {

            // Else use primary as border
            BelsatroUtil.view(holder.itemView).changeViewBackgroundColor(true, 0, primary);
        }

        // Reads the item at the bound position when clicked; relies on a full rebind after any
        // list change.
        holder.imageButton.setOnClickListener(v -> onItemClick(getItem(position)));
    }


    @Override
    protected AltImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.participant_alt_image_row, parent, false);

        // Set size correctly, because we don't give it from xml.
        int size = context.getResources().getDimensionPixelSize(R.dimen.participant_alt_image_size);
        // The layout gives no fixed size, so width and height are set here to make rows square.
        BelsatroUtil.view(view).setViewSize(size, size);

        return new AltImageViewHolder(view);
    }
}
