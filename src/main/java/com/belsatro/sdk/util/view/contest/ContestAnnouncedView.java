/*
 * Fills a shared layout with a contest's teaser: up to three participant images, an owner image,
 * the title, the description and a countdown to the start time. Each constructor calls init, which
 * inflates the layout into this FrameLayout and looks up the child views, so the fields are set
 * before setData can run. setData needs both a contest and a participant list. It shows the
 * countdown, with an announced-status prefix, only while the start time is still ahead.
 */
package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.ImageIdentifierInterface;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.sdk.util.view.time.TimeView;

import java.util.Date;
import java.util.List;

/**
 * View for a contest that has been announced but not yet started. It shows the images
 * of the first three participants as well as a countdown timer to the contest start time.
 */
public class ContestAnnouncedView extends FrameLayout {

    private ImageView centerImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private BelsatroModifiableImageView ownerImage;
    private TextView contestTitle;
    private TextView contestDescription;
    private TimeView timeView;

    public ContestAnnouncedView(Context context) {
        super(context);
        init();
    }

    public ContestAnnouncedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestAnnouncedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContestAnnouncedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children part of this view, which is why
     * findViewById on this view can find them straight after.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.results_unavailable_layout, this, true);
        centerImage = findViewById(R.id.results_unavailable_center_image);
        leftImage = findViewById(R.id.results_unavailable_left_image);
        rightImage = findViewById(R.id.results_unavailable_right_image);
        ownerImage = findViewById(R.id.results_unavailable_owner_image);
        contestTitle = findViewById(R.id.results_unavailable_contest_title);
        contestDescription = findViewById(R.id.results_unavailable_contest_description);
        timeView = findViewById(R.id.results_unavailable_timeview);
    }

    public void setData(BelsatroContestData contestData, List<BelsatroContestParticipant> participants) {
        // INVISIBLE keeps the view's space in the parent layout, and images and texts from an
        // earlier call stay as they were.
        if (contestData == null || participants ==null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);

        int participantCount = participants.size();

        // Images fill in the order center, left, right. With two participants, for example,
        // rightImage gets nothing here and keeps whatever it showed before.
        if (participantCount >= 1) {
            participants.get(0).getImageChooser().to(centerImage);
            if (participantCount >= 2) {
                participants.get(1).getImageChooser().to(leftImage);
                if (participantCount >= 3) {
                    participants.get(2).getImageChooser().to(rightImage);
                }
            }

        }

        // The user wins over the brand. If both are null, ownerImage is left untouched.
        ImageIdentifierInterface user = contestData.getUser();
        ImageIdentifierInterface brand = contestData.getBrand();
        if (user != null) {
            user.getImageChooser().setAssignImmediately(true).to(ownerImage);
        } else if (brand != null){
            brand.getImageChooser().setAssignImmediately(true).to(ownerImage);
        }

        contestTitle.setText(contestData.getTitle());
        contestDescription.setText(contestData.getText());

        timeView.setTextColor(Color.WHITE);

        // The check is strictly after, so a start time equal to now or in the past hides the timer
        // with GONE, which also removes its space. The line separator puts the countdown on the
        // line below the status text.
        Date now = new Date();
        if(contestData.getStart().after(now)) {
            timeView.setVisibility(View.VISIBLE);

            timeView.setPrefix(BelsatroSettings.getString(R.string.belsatro_contest_status_announced)+System.lineSeparator());
            timeView.setEndTime(contestData.getStart());
        } else {
            timeView.setVisibility(View.GONE);
        }
    }


}
