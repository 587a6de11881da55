/*
 * Shows a contest's info footer: an optional survey entry, rows for the voting rules, premium vote
 * rows, a result-visibility text and header counters. The constructors inflate the footer layout
 * once and cache its child views in fields. Each updateContent call then redraws everything from
 * one BelsatroContestData. The rule rows are rebuilt by emptying their containers and re-adding
 * row views. Those row views are kept in fields and refilled by setupContestInfoView, which caches
 * their children in a tag holder. Each counter sits in a ViewSwitcher that fades over to its
 * number TextView only when the contest's active data is fresh or votes are hidden.
 */
package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.widget.ImageViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import compat.ContextColors;

import java.util.concurrent.TimeUnit;

public class BelsatroContestInfoView extends LinearLayout {

    private View infoSurveyLayout;
    private ImageView surveyImage;
    private TextView surveyTitle;

    private TextView infoContestTypeTitle;
    private View infoContestTypeRatingBar;

    private ViewGroup contestHeaderInfoLayout;
    private View infoDivider;
    /**
     * Each switcher is checked against its count TextView before showNext, so a repeat update
     * never flips back away from the number.
     */
    private ViewSwitcher imageCountSwitcher;
    private ViewSwitcher participantCountSwitcher;
    private ViewGroup starCountLayout;
    private ViewSwitcher voteCountSwitcher;

    private TextView headerImageCount;
    private TextView headerParticipantCount;
    private TextView headerVoteCount;

    /**
     * Row views reused across updateContent calls; each stays null until its row is first shown,
     * and is then refilled rather than inflated again.
     */
    private View infoFreeVotes, infoFreeVotesPerParticipant, infoIsRemoveAllowed;
    private View infoAds;

    private View infoStarVotes, infoStarVotesPerParticipant;

    /**
     * Caches a rule row's four children so a reused row skips the findViewById lookups; it lives
     * in the row's tag.
     */
    private static class InfoViewHolder {

        ImageView backgroundCircle;
        ImageView icon;
        TextView iconCount;
        TextView titleText;

        InfoViewHolder(View itemView) {
            this.backgroundCircle = itemView.findViewById(R.id.vote_feature_bg_circle);
            this.icon = itemView.findViewById(R.id.vote_feature_icon);
            this.iconCount = itemView.findViewById(R.id.vote_feature_icon_count);
            this.titleText = itemView.findViewById(R.id.vote_feature_title);

            // The cast needs the row to have been inflated against a LinearLayout parent; both
            // containers passed in by updateContent are LinearLayouts. Weight 1 makes sibling rows
            // share the container's space equally.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            lp.weight = 1;

            itemView.setLayoutParams(lp);
        }
    }

    public BelsatroContestInfoView(Context context) {
        super(context);
        init(context);
    }

    public BelsatroContestInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BelsatroContestInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true puts the footer's children
     * directly inside this view, so the plain findViewById calls below resolve against it. Every
     * field must be set before updateContent runs.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.contest_info_footer, this, true);
        this.infoSurveyLayout = findViewById(R.id.contest_info_survey_features);
        this.surveyImage = infoSurveyLayout.findViewById(R.id.contest_info_survey_image);
        this.surveyTitle = infoSurveyLayout.findViewById(R.id.contest_info_survey_title);
        this.infoContestTypeTitle = findViewById(R.id.contest_info_voting_features_title);
        this.infoContestTypeRatingBar = findViewById(R.id.contest_info_voting_features_rating_bar);

        this.contestHeaderInfoLayout = findViewById(R.id.contest_header_info_layout);
        this.infoDivider = findViewById(R.id.contest_header_info_divider);
        this.imageCountSwitcher = findViewById(R.id.contest_header_image_count_switcher);
        // Fades the switch from the first child to the count text instead of swapping it
        // instantly.
        this.imageCountSwitcher.setInAnimation(getContext(), R.anim.fade_in);
        this.imageCountSwitcher.setOutAnimation(getContext(), R.anim.fade_out);

        this.participantCountSwitcher = findViewById(R.id.contest_header_participant_count_switcher);
        this.participantCountSwitcher.setInAnimation(getContext(), R.anim.fade_in);
        this.participantCountSwitcher.setOutAnimation(getContext(), R.anim.fade_out);

        this.starCountLayout = findViewById(R.id.contest_header_vote_count_layout);

        this.voteCountSwitcher = findViewById(R.id.contest_header_vote_count_switcher);
        this.voteCountSwitcher.setInAnimation(getContext(), R.anim.fade_in);
        this.voteCountSwitcher.setOutAnimation(getContext(), R.anim.fade_out);

        // The spinners are only tinted to the primary color and are never read again, so they stay
        // local.
        ProgressBar progressBar1 = findViewById(R.id.contest_header_image_count_spinner);
        ProgressBar progressBar2 = findViewById(R.id.contest_header_participant_count_spinner);
        ProgressBar progressBar3 = findViewById(R.id.contest_header_vote_count_spinner);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar1, R.color.belsatro_primary);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar2, R.color.belsatro_primary);
        BelsatroUtil.color().setupSpinnerColorResource(progressBar3, R.color.belsatro_primary);

        this.headerImageCount = findViewById(R.id.contest_header_image_count);
        this.headerParticipantCount = findViewById(R.id.contest_header_participant_count);
        this.headerVoteCount = findViewById(R.id.contest_header_vote_count);
    }

    /**
     * Returns a filled rule row. With a null view it inflates a new row detached from the parent
     * and tags it with a fresh holder. Otherwise it reuses the holder from the given view's tag,
     * which must be a row this method made or the cast fails. The caller stores the result back in
     * its field and adds it to the container.
     */
    private View setupContestInfoView(
            ViewGroup parentViewGroup,
            View view,
            @DrawableRes int resIdIcon,
            @ColorInt int colorIcon,
            String counter,
            String title) {

        InfoViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(BelsatroSettings.getContext()).inflate(R.layout.vote_feature_row, parentViewGroup, false);
            viewHolder = new InfoViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (InfoViewHolder) view.getTag();
        }

        // The white circle is tinted to the given color, the icon is tinted white on top of it,
        // and the counter text is black.
        viewHolder.backgroundCircle.setImageResource(R.drawable.circle_white_solid);
        ImageViewCompat.setImageTintList(viewHolder.backgroundCircle, ColorStateList.valueOf(colorIcon));

        viewHolder.icon.setImageResource(resIdIcon);
        ImageViewCompat.setImageTintList(viewHolder.icon, ColorStateList.valueOf(Color.WHITE));

        viewHolder.iconCount.setText(counter);
        viewHolder.iconCount.setTextColor(Color.BLACK);

        viewHolder.titleText.setText(title);

        return view;
    }

    /**
     * Needs a non-null contest whose config and vote-visibility string are non-null, since the
     * switch below throws on a null String. Rule rows, premium rows, visibility text and counters
     * are all recomputed on every call.
     */
    public void updateContent(BelsatroContestData c) {

        String contestKey = c.getContest_key();

        Context context = getContext();

        BelsatroSurveyData surveyData = c.getSurvey();
        if (surveyData != null) {
            boolean showSurvey = false;
            // With condition "after", the survey appears only once the user has at least one vote.
            // Any other condition, including null, shows it. The click target, image and title are
            // still filled while the entry is hidden.
            if ("after".equals(surveyData.getCondition())) {
                if (c.getMy_votes() != null && c.getMy_votes().getTotal_count() > 0) {
                    showSurvey = true;
                }
            } else {
                showSurvey = true;
            }
            if (showSurvey) {
                infoSurveyLayout.setVisibility(View.VISIBLE);
            } else {
                infoSurveyLayout.setVisibility(View.GONE);
            }
            infoSurveyLayout.setOnClickListener(new OnBelsatroContentClick().setData(surveyData).setContestKey(contestKey));
            surveyData.getImageChooser().to(surveyImage);
            surveyTitle.setText(surveyData.getTitle());
        } else {
            infoSurveyLayout.setVisibility(View.GONE);
        }

        LinearLayout votingFeaturesLayout = findViewById(R.id.contest_info_voting_features_layout);
        // Emptying the container detaches the reused rows. addView throws if a child still has a
        // parent, so this must come before any row is added again.
        votingFeaturesLayout.removeAllViews();

        int maxFreeVotesInContest = c.getMaxFreeVotesInContest();
        int maxFreeVotesPerParticipant = c.getMaxFreeVotesPerParticipant();

        // Example: contest limit 10 and per-participant limit 3 give two rows, "10" and "3". Both
        // at -1 give a single infinity row. A limit of 0 gives no row for that limit. The >0 and
        // <0 tests on the contest limit exclude each other, so infoFreeVotes is added at most
        // once.
        if (maxFreeVotesInContest > 0) {
            int colorId = ContextColors.getColor(context, R.color.belsatro_primary_dark);
            infoFreeVotes = setupContestInfoView(votingFeaturesLayout, infoFreeVotes, R.drawable.belsatro_ic_star_filled,
                    colorId, String.valueOf(maxFreeVotesInContest), BelsatroSettings.getString(R.string.belsatro_free_votes));
            votingFeaturesLayout.addView(infoFreeVotes);
        }
        if (maxFreeVotesPerParticipant > 0) {
            int colorId = ContextColors.getColor(context, R.color.belsatro_primary_dark);
            infoFreeVotesPerParticipant = setupContestInfoView(votingFeaturesLayout, infoFreeVotesPerParticipant, R.drawable.belsatro_ic_star_filled,
                    colorId, String.valueOf(maxFreeVotesPerParticipant), BelsatroSettings.getString(R.string.belsatro_voting_limit_per_participant));
            votingFeaturesLayout.addView(infoFreeVotesPerParticipant);
        }
        if (maxFreeVotesInContest < 0 && maxFreeVotesPerParticipant < 0) {
            int colorId = ContextColors.getColor(context, R.color.belsatro_primary_dark);
            infoFreeVotes = setupContestInfoView(votingFeaturesLayout, infoFreeVotes, R.drawable.belsatro_ic_star_filled,
                    colorId, BelsatroSettings.getString(R.string.belsatro_infinity_symbol), BelsatroSettings.getString(R.string.belsatro_votes));
            votingFeaturesLayout.addView(infoFreeVotes);
        }

        // Shows an extra dark-red row when votes can be taken back.
        if (c.isRemoveVoteAllowed()) {
            int colorId = ContextColors.getColor(context, R.color.belsatro_red_dark);
            infoIsRemoveAllowed = setupContestInfoView(votingFeaturesLayout, infoIsRemoveAllowed, R.drawable.belsatro_ic_star_filled,
                    colorId, BelsatroSettings.getString(R.string.belsatro_yes), BelsatroSettings.getString(R.string.belsatro_unvote));
            votingFeaturesLayout.addView(infoIsRemoveAllowed);
        }


        // Rating contests hide the rule rows, show the rating bar instead, and use a different
        // section title.
        BelsatroContestData.BelsatroContestType contestType = BelsatroContestData.BelsatroContestType.getContestType(c);
        boolean isRatingContest = BelsatroContestData.BelsatroContestType.RATING.equals(contestType);
        votingFeaturesLayout.setVisibility(isRatingContest ? GONE : VISIBLE);
        infoContestTypeTitle.setText(isRatingContest ? R.string.belsatro_rating_contest : R.string.belsatro_voting_features);
        infoContestTypeRatingBar.setVisibility(isRatingContest ? VISIBLE : GONE);

        // Show premium votes only if star vote is allowed
        findViewById(R.id.contest_info_premium_votes).setVisibility(c.isStarVoteAllowed() ? VISIBLE : GONE);

        // The premium rows are rebuilt only when star votes are allowed. Otherwise their section
        // is simply hidden and its rows are left as they were.
        if (c.isStarVoteAllowed()) {
            LinearLayout premiumVotes = findViewById(R.id.contest_info_premium_votes_layout);
            premiumVotes.removeAllViews();

            int maxStarVotesInContest = c.getMaxStarVotesInContest();
            int maxStarVotesPerParticipant = c.getMaxStarVotesPerParticipant();
            // A negative star vote count in contest means the count is infinite
            if (maxStarVotesInContest > 0) {
                int colorId = ContextColors.getColor(context, R.color.belsatro_gold);
                infoStarVotes = setupContestInfoView(premiumVotes, infoStarVotes, R.drawable.belsatro_ic_star_filled,
                        colorId, String.valueOf(maxStarVotesInContest), BelsatroSettings.getString(R.string.belsatro_premium_votes));
                premiumVotes.addView(infoStarVotes);
            } else if (maxStarVotesInContest < 0) {
                int colorId = ContextColors.getColor(context, R.color.belsatro_gold);
                infoStarVotes = setupContestInfoView(premiumVotes, infoStarVotes, R.drawable.belsatro_ic_star_filled,
                        colorId, BelsatroSettings.getString(R.string.belsatro_infinity_symbol),
                        BelsatroSettings.getString(R.string.belsatro_voting_limit_per_participant));
                premiumVotes.addView(infoStarVotes);
            }
            // The per-participant limit is checked on its own, so it can appear next to either
            // contest-wide row or by itself.
            if (maxStarVotesPerParticipant > 0) {
                int colorId = ContextColors.getColor(context, R.color.belsatro_gold);
                infoStarVotesPerParticipant = setupContestInfoView(premiumVotes, infoStarVotesPerParticipant, R.drawable.belsatro_ic_star_filled,
                        colorId, String.valueOf(maxStarVotesPerParticipant), BelsatroSettings.getString(R.string.belsatro_voting_limit_per_participant));
                premiumVotes.addView(infoStarVotesPerParticipant);
            }
        }


        TextView infoResultVisibility = findViewById(R.id.contest_info_result_visibility_text);
        String voteVisibility = c.getContest_config().getVote_visibility();
        // Any visibility value not matched below, including ones added later, keeps the "always"
        // text.
        int visibilityTextResId = R.string.belsatro_always;
        switch (voteVisibility) {
            case "hidden_until_end":
                visibilityTextResId = R.string.belsatro_visible_after_end;
                break;
            case "hidden_until_vote":
                visibilityTextResId = R.string.belsatro_visible_after_vote;
                break;
            case "hidden":
                visibilityTextResId = R.string.belsatro_contest_voting_results_visible_tba;
                break;
        }
        infoResultVisibility.setText(visibilityTextResId);

        // For rating contests the layout holding the vote counter is hidden.
        if (BelsatroContestData.BelsatroContestType.RATING.equals(BelsatroContestData.BelsatroContestType.getContestType(c))) {
            starCountLayout.setVisibility(GONE);
        } else {
            starCountLayout.setVisibility(VISIBLE);
        }

        // Vote-only contests show the voter count instead of the participant count
        boolean voteOnlyContest = BelsatroContestData.BelsatroContestType.VOTE_ONLY.equals(BelsatroContestData.BelsatroContestType.getContestType(c));

        // Switch to the counts only if active data was updated within the last 2 hours
        boolean activeDateUpdated = c.getInternalActiveDataUpdateTime() != null
                && !BelsatroUtil.time().shouldUpdate(c.getInternalActiveDataUpdateTime(), TimeUnit.HOURS.toMillis(2));

        // The first header counter is filled from participant_count.
        this.headerImageCount.setText(BelsatroUtil.text().formatNumber(c.getParticipant_count()));
        // Switches only when the text is not showing yet and the active data is fresh; with stale
        // data the switcher keeps its first child.
        if (imageCountSwitcher.getCurrentView() != this.headerImageCount && activeDateUpdated) {
            imageCountSwitcher.showNext();
        }

        // Hidden votes force both switchers to their text, which is set to the hidden label,
        // whatever the data's age. The header info layout and divider are hidden too.
        if (c.isVotesHidden()) {
            this.headerParticipantCount.setText(R.string.vote_count_hidden);
            this.headerVoteCount.setText(R.string.vote_count_hidden);

            if (participantCountSwitcher.getCurrentView() != this.headerParticipantCount) {
                participantCountSwitcher.showNext();
            }
            if (voteCountSwitcher.getCurrentView() != this.headerVoteCount) {
                voteCountSwitcher.showNext();
            }

            this.contestHeaderInfoLayout.setVisibility(GONE);
            this.infoDivider.setVisibility(GONE);
        } else {
            // Vote-only contests count unique voters here; all other types count unique
            // participants.
            if (voteOnlyContest) {
                this.headerParticipantCount.setText(BelsatroUtil.text().formatNumber(c.getUnique_voter_count()));
            } else {
                this.headerParticipantCount.setText(BelsatroUtil.text().formatNumber(c.getUnique_participant_count()));
            }

            this.headerVoteCount.setText(BelsatroUtil.text().formatNumber(c.getTotal_vote_count()));

            this.contestHeaderInfoLayout.setVisibility(VISIBLE);
            this.infoDivider.setVisibility(VISIBLE);
        }

        // These checks only matter in the visible branch; after the hidden branch both switchers
        // already show their text, so neither test passes.
        if (participantCountSwitcher.getCurrentView() != this.headerParticipantCount && activeDateUpdated) {
            participantCountSwitcher.showNext();
        }
        if (voteCountSwitcher.getCurrentView() != this.headerVoteCount && activeDateUpdated) {
            voteCountSwitcher.showNext();
        }

        // INVISIBLE keeps the vote counter's space in the layout when a rating config exists,
        // unlike GONE.
        voteCountSwitcher.setVisibility(c.getRatingConfig() == null ? View.VISIBLE : View.INVISIBLE);
    }

}
