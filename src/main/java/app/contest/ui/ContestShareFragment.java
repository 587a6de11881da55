/*
 * Shows a contest's share card: header image, title and body text, a top participants list, a vote
 * button and an optional footer image, in a width no larger than the window or the SDK's content
 * limit. loadContent creates a ContestDataPresenter once and registers a ContestShareBinder, which
 * calls setupContentData whenever participants change. That method sizes the list, passes the data
 * to ParticipantAdapter, and applies colors, fonts and images. A second binder attached to the
 * footer image request calls setupHeight when the bitmap arrives. onContentViewCreated has to run
 * before data arrives, since setupContentData uses the views it looks up.
 */
package app.contest.ui;

import app.contest.vote.ContestDataPresenter;

import app.auth.ui.ContentFragment;

import app.ui2.ClickDispatcher;

import app.core.StateHolder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageRequest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.SdkConfig;


import util.StringUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class ContestShareFragment extends ContentFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Null until the first loadContent call and kept afterwards, so later calls reload data rather
     * than create a new presenter.
     */
    public ContestDataPresenter contestScreen;
    /**
     * Created with the fragment and kept across reloads; setupContentData replaces its data on
     * each participant update.
     */
    public final ParticipantAdapter participantAdapter = new ParticipantAdapter();

    public View contentView;
    public ImageView headerImage;
    public TextView titleView;
    public TextView bodyView;
    public CardView bgCard;
    public CardView primaryCard;
    public TextView voteButton;
    public RecyclerView participantList;

    public ImageView footerImage;
    public View footerPlaceholder;

    public File tempFile;

    public ImageView shareIcon;
    /**
     * Width in pixels that updateSize last set on contentView.
     */
    public int windowSize;

    @Override
    public final int getLayoutId() {
        return R.layout.screen_contest_share;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        contentView = rootView.findViewById(R.id.content_view);
        // Runs right after contentView is found, because updateSize reads its context and sets its
        // width.
        updateSize();
        headerImage = rootView.findViewById(R.id.header_image);
        titleView = rootView.findViewById(R.id.title_view);
        bodyView = rootView.findViewById(R.id.body_view);

        footerPlaceholder = rootView.findViewById(R.id.footer_placeholder);
        footerImage = rootView.findViewById(R.id.footer_image);
        shareIcon = rootView.findViewById(R.id.share_icon);
        voteButton = rootView.findViewById(R.id.vote_button);
        voteButton.setOnClickListener(new ClickDispatcher(this, 8));
        primaryCard = rootView.findViewById(R.id.primary_card);
        bgCard = rootView.findViewById(R.id.bg_card);
        CardView contentCard = rootView.findViewById(R.id.content_card);

        participantList = rootView.findViewById(R.id.participant_list);
        participantList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        participantList.setLayoutManager(participantAdapter.createGridLayoutManager(2));

        // setup recycler
        participantList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        participantList.setAdapter(participantAdapter);
        // With no item animator, data changes are shown without change animations.
        participantList.setItemAnimator(null);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity screenActivity, Bundle args) {
        if (contestScreen == null) {
            String key = args.getString("intent_contest_key");
            contestScreen = new ContestDataPresenter(screenActivity, key);
            contestScreen.voteListenerEnabled = true;
            contestScreen.loaderEnabled = false;
            // The binder routes the presenter's participant updates to setupContentData.
            contestScreen.callback = new ContestShareBinder(this);
        }

        // Runs on every call, including the first, so each visit reloads the contest data.
        contestScreen.load2();
    }

    /**
     * Takes the smallest of window width, window height and the SDK's optimal maximum content
     * width (1080, 2340 and 720 px give 720) and sets it as contentView's width; the height is not
     * changed.
     */
    public final void updateSize() {
        Context context = contentView.getContext();
        int widthInPx = BelsatroUtil.view().getWindowWidth(context);
        int heightInPx = BelsatroUtil.view().getWindowHeight(context);
        int maxContentWidthInPx = SdkConfig.getOptimalMaxContentWidth2();
        windowSize = Math.min(widthInPx, Math.min(heightInPx, maxContentWidthInPx));
        BelsatroUtil.view(contentView).setViewWidth(windowSize);
    }

    /**
     * Called when the footer bitmap loads: width over height (1200 by 400 gives 3.0) sets the
     * footer height through the image helper.
     */
    void setupHeight(@Nullable Bitmap bitmap) {
        if (bitmap != null) {
            double ratio = (double) bitmap.getWidth() / (double) bitmap.getHeight();
            // size the footer image from the bitmap ratio
            BelsatroUtil.image(footerImage).setupViewHeight(ratio);
        }
    }

    /**
     * Runs on each participant update, even when contest or list is null; with a null contest only
     * the list is updated, at zero height, before returning.
     */
    void setupContentData(@Nullable BelsatroContestData data, @Nullable List<BelsatroParticipantData> items) {
        // update recycler
        BelsatroContestConfig contestConfig = data != null ? data.getContestConfig() : null;
        int itemCount = contestConfig != null ? contestConfig.getShareTopX() : 0;
        int imageSizeInPx = BelsatroSdk.getDimensionRes(R.dimen.dim_32);
        // One row of the dim_32 size per shared position: a shareTopX of 5 gives five times that
        // size, and no config gives 0.
        int recyclerHeightInPx = itemCount * imageSizeInPx;
        BelsatroUtil.view(participantList).setViewHeight(recyclerHeightInPx);
        // The adapter gets the contest even when it is null, so its style is reset in that case
        // too.
        StateHolder.execute(() -> participantAdapter.replaceData(data, items));

        if (data == null) {
            return;
        }

        // fetch resources
        BelsatroImageData image = data.getImage();
        // Setting the height from the image ratio before the request gives the header its final
        // size before the bitmap loads.
        if (image != null) {
            double ratio = image.getRatio();
            BelsatroUtil.image(headerImage).setupViewHeight(ratio);
        }
        ImageRequest headerRequest = BelsatroUtil.image().getImageChooser(data);
        headerRequest.into(headerImage);

        // A missing contest config leaves the ordering unset.
        BelsatroContestOrderingData shareData = contestConfig != null ? contestConfig.getOrdering() : null;
        BelsatroStyle style = data.getStyle();
        String fontKey = BelsatroSdk.getStringRes(R.string.style_font_key_default);
        String messageFontKey = BelsatroSdk.getStringRes(R.string.style_font_key_message);
        // Taken from the contest style before style may be replaced below, so the screen
        // background follows the contest, defaulting to white.
        int screenBackgroundColor = style != null ? BelsatroUtil.color().hexToColor(style.getBgColor(), Color.WHITE) : Color.WHITE;
        // the position style replaces the contest style when ordering is set
        if (shareData != null) {
            style = shareData.getPositionStyle();
        }
        int primaryColor = Color.WHITE;
        int backgroundColor = Color.WHITE;
        int foregroundColor = Color.BLACK;
        // With no style (including an ordering whose position style is null), text is black and
        // both cards white; with one, a missing text color falls back to the contrast of white and
        // a missing background to the primary color.
        if (style != null) {
            foregroundColor = BelsatroUtil.color().hexToColor(style.getTextColor(), BelsatroUtil.color().getContrastColor(Color.WHITE));
            primaryColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), Color.WHITE);
            backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor(), primaryColor);
        }

        BelsatroVoteButtonConfigData voteButtonData = contestConfig != null ? contestConfig.getVoteButton() : null;
        // A vote button background color overrides primaryColor, so the primary card and the
        // accent below follow the button rather than the style.
        if (voteButtonData != null) {
            BelsatroStyle voteButtonStyle = voteButtonData.getStyle();
            if (voteButtonStyle != null) {
                int buttonColor = BelsatroUtil.color().hexToColor(voteButtonStyle.getBgColor(), primaryColor);
                primaryColor = buttonColor;
            }
        }

        // set colors
        if (rootView != null) {
            rootView.setBackgroundColor(screenBackgroundColor);
        }

        // The accent is the contrast of the final primary color, so the vote label and share icon
        // contrast with the primary card.
        int accentColor = BelsatroUtil.color().getContrastColor(primaryColor);
        bgCard.setCardBackgroundColor(backgroundColor);
        primaryCard.setCardBackgroundColor(primaryColor);
        voteButton.setTextColor(accentColor);
        BelsatroUtil.image(shareIcon).changeIconTint(accentColor);

        String eventFooterKey = null;
        JSONObject customData = data.getCustomData();
        if (customData != null) {
            eventFooterKey = customData.optString("share_footer_image_key");
        }
        // A missing or empty footer key shows the placeholder instead of the image.
        if (!StringUtils.isEmpty(eventFooterKey)) {
            footerImage.setVisibility(View.VISIBLE);
            footerPlaceholder.setVisibility(View.GONE);
            ImageRequest request = BelsatroUtil.image().getImageChooserForKey(eventFooterKey);
            // A new binder on this request reports the loaded bitmap to setupHeight, which sizes
            // the footer.
            request.loadListener = new ContestShareBinder(this);
            request.into(footerImage);
        } else {
            footerImage.setVisibility(View.GONE);
            footerPlaceholder.setVisibility(View.VISIBLE);
        }

        // Body and title share the foreground color but use separate font keys.
        BelsatroUtil.text(bodyView)
                .setFont(messageFontKey)
                .setTextColor(foregroundColor)
                .html(data.getText());

        BelsatroUtil.text(titleView)
                .setFont(fontKey)
                .setTextColor(foregroundColor)
                .html(data.getTitle());
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Any configuration change re-measures the width.
        super.onConfigurationChanged(newConfig);
        updateSize();
        // Rebinds every row after the width is re-measured.
        participantAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // A set temp file is only scheduled for deletion when the VM exits, not removed here.
        if (tempFile != null) {
            tempFile.deleteOnExit();
        }
    }
}
