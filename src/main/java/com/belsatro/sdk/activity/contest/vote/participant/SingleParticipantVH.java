package com.belsatro.sdk.activity.contest.vote.participant;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.contest.vote.image.ParticipantImageAdapter;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.adapter.ViewPagerOrientationPageChangeCallback;

/**
 * View Holder of participant id and images.
 */
public class SingleParticipantVH extends RecyclerView.ViewHolder
{
    // View Pager to handle the participant images / videos
    final ViewPager2 participantImageViewPager;

    // Adapter of participant images / videos
    final ParticipantImageAdapter participantImageAdapter;

    // Alternative Optional images
    final ParticipantAltImageListAdapter altImageListAdapter;

    // Controls for Alternative Images
    final RecyclerView altImageRecycler;

    // Callback listener for interacting with view pager
    private final ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);

            // Reads the pager's current item, as the state callback carries no position.
            int position = participantImageViewPager.getCurrentItem();

            // If current scroll state is idle and position is not out of bounds
            if (position >= 0 && altImageListAdapter.getRealItemCount() - 1 >= position && state == ViewPager2.SCROLL_STATE_IDLE) {

                // Syncs the alt list highlight to the page the user settled on.
                altImageListAdapter.onItemClick(altImageListAdapter.getItem(position));
            }

        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // If current scroll state is idle and position is not out of bounds
            if (position >= 0 && altImageListAdapter.getRealItemCount() - 1 >= position && participantImageViewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                // Runs only when idle, so programmatic jumps sync while drag settling is handled
                // above.
                altImageListAdapter.onItemClick(altImageListAdapter.getItem(position));
            }

        }
    };


    public SingleParticipantVH(View itemView) {
        super(itemView);

        participantImageViewPager = itemView.findViewById(R.id.single_vote_fragment_participant_image_view_pager);
        participantImageAdapter = new ParticipantImageAdapter();

        // Apply orientation content update
        ViewPagerOrientationPageChangeCallback.attach(participantImageViewPager);

        // Unregistering first keeps the callback from being registered twice.
        participantImageViewPager.unregisterOnPageChangeCallback(onPageChangeCallback);
        participantImageViewPager.registerOnPageChangeCallback(onPageChangeCallback);
        participantImageViewPager.setAdapter(participantImageAdapter);
        // Keeps up to three pages on each side alive so swiping back does not reload large images.
        participantImageViewPager.setOffscreenPageLimit(3);

        // Adapter of participant alt images. If image is clicked, change viewpager item to the clicked image.
        altImageListAdapter = new ParticipantAltImageListAdapter();
        // Alt row selection moves the pager without smooth scroll; the ID maps back to the same
        // item list.
        altImageListAdapter.setSelectListener((selected, itemId) -> {
            participantImageViewPager.setCurrentItem(altImageListAdapter.getItemPosition(altImageListAdapter.getAdapterItemForID(itemId)), false);
            return true;
        });

        // Alternative images
        altImageRecycler = itemView.findViewById(R.id.single_vote_fragment_alt_image_recycler);
        altImageRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        altImageRecycler.setAdapter(altImageListAdapter);
    }

    /**
     * Update adapters with selected Participant images.
     *
     * @param item Belsatro participant data object.
     */
    public void updateContent(BelsatroContestParticipant item) {

        // A null participant leaves the previous content in place.
        if (item == null) {
            return;
        }

        // Clear current data.
        participantImageAdapter.clear();

        // Add video data
        participantImageAdapter.setVideoData(item.getVideo());


        // Add image to image adapters to pick.
        altImageListAdapter.clear();

        final BelsatroImageData mainImage = item.getImage();
        if (mainImage != null) {

            // Both adapters get the same IDs in the same order, so pager page index equals alt row
            // index.
            participantImageAdapter.add(mainImage.getImage_id().hashCode(), mainImage);

            altImageListAdapter.add(mainImage.getImage_id().hashCode(), mainImage);
        }

        // Do we have alternative images? If so, we need to make sure all items are added.
        boolean hasAltImages = item.getAlt_images() != null && !item.getAlt_images().isEmpty();
        // The alt list is shown only when alt images exist; the main image alone leaves it hidden.
        if (hasAltImages) {

            // Make sure this is visible.
            altImageRecycler.setVisibility(View.VISIBLE);

            for (final BelsatroImageData image : item.getAlt_images()) {

                // Null entries are skipped in both adapters so the indexes stay aligned.
                if (image != null) {
                    participantImageAdapter.add(image.getImage_id().hashCode(), image);

                    altImageListAdapter.add(image.getImage_id().hashCode(), image);
                }
            }

            // Select first item by default
            altImageListAdapter.onItemSelected(true, altImageListAdapter.getItemId(0));
            // The first row is the main image when present, otherwise the first alt image.
            altImageListAdapter.notifyDataSetChanged();
        } else {

            // We dont need alternative image, so make sure we hide alternatives anyway.
            altImageRecycler.setVisibility(View.GONE);

            // Make sure the alt image list is empty.
            altImageListAdapter.clear();
        }

        altImageListAdapter.notifyDataSetChanged();

        // Update view pager items.
        participantImageAdapter.notifyDataSetChanged();
    }
}
