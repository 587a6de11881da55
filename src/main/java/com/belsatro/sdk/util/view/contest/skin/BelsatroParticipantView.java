/*
 * Hosts one participant skin (a ParticipantState), chosen from a style name, inside a card.
 * bindContest rebuilds the skin only when none exists or the style name changes, then copies the
 * contest, participant, running number and style engine into it and binds. updateContest rebinds
 * the existing skin in place when the contest key and internal update time are unchanged, and
 * otherwise falls back to bindContest. The margin around the skin depends on whether the
 * participant has voted, and an optional aspect ratio fixes the card's measured size.
 */
package com.belsatro.sdk.util.view.contest.skin;

import app.participant.ParticipantState;

import app.contest.ui2.ContestItemFactory;
import app.contest.ui2.ParticipantItemFactory;
import defaultskin.DefaultParticipantView;
import defaultskin.NoButtonParticipantView;
import minivoteskin.MiniVoteParticipantView;
import pollskin.PollParticipantView;
import app.contest.ui3.VoteItemHolder;
import app.contest.ui4.RatingParticipantView;
import app.contest.ui4.VoteParticipantView;
import roundedskin.RoundedParticipantView;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

public class BelsatroParticipantView extends CardView {
	/**
	 * Created once. The same engine instance is given to every skin this view creates.
	 */
	public final StyleUtilEngine styleEngine = BelsatroUtil.style();
	public FrameLayout container;
	public ProgressBar loadingSpinner;
	/**
	 * While null, no extra margin is applied, even after a vote.
	 */
	public Integer votedPadding;
	public ParticipantState styleView;
	public String styleName;
	public boolean loadingSpinnerEnabled = true;
	/**
	 * A value of 0 or below turns off aspect-ratio sizing in onMeasure.
	 */
	public float aspectRatio = 0;
	public String runningNumber;

	public BelsatroParticipantView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BelsatroParticipantView(Context context) {
		super(context, null);
		initViews();
	}

	/**
	 * Inflates into this card, and the layout must contain the container and spinner ids read
	 * below.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.belsatro_participant_v4_layout, this, true);
		setClipChildren(false);
		loadingSpinner = findViewById(R.id.belsatro_participant_loading_spinner);
		container = findViewById(R.id.belsatro_participant_view_container);
		setCardBackgroundColor(Color.TRANSPARENT);
	}

	public final void bindContest(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
		// TextUtils.equals treats two nulls as equal, so a repeated null style keeps the current
		// skin.
		if (styleView == null || !TextUtils.equals(style, styleName)) {
			container.removeAllViews();
			// Rating mode is chosen when the contest config has a rating object, and picks the
			// rating variant of several skins.
			boolean isRatingMode = contest.getContestConfig().getRating() != null;
			styleView = null;
			// Unknown style names get the default skin without a parent view
			boolean attachParent = true;
			if (style != null) {
				switch (style) {
					case "poll":
					case "poll_text":
						styleView = new PollParticipantView();
						break;
					case "result":
						if (isRatingMode) styleView = new RatingParticipantView();
						else styleView = new VoteParticipantView();
						break;
					case "default":
						if (isRatingMode) styleView = new DefaultParticipantView(1);
						else styleView = new DefaultParticipantView(0);
						break;
					case "mini_vote":
						if (isRatingMode) styleView = new ParticipantItemFactory(1);
						else styleView = new MiniVoteParticipantView();
						break;
					case "rounded":
						if (isRatingMode) styleView = new ContestItemFactory(1);
						else styleView = new RoundedParticipantView();
						break;
					case "only_button":
						if (isRatingMode) styleView = new ParticipantItemFactory(0);
						else styleView = new ContestItemFactory(0);
						break;
					case "no_button":
						styleView = new NoButtonParticipantView();
						break;
					case "reaction_style":
						styleView = new VoteItemHolder();
						break;
					default:
						styleView = new DefaultParticipantView(0);
						attachParent = false;
						break;
				}
			}
			// Only a null style reaches this point without a skin. It gets the default skin, and
			// unlike unknown names, keeps the parent view.
			if (styleView == null) {
				styleView = new DefaultParticipantView(0);
			}
			if (attachParent) {
				styleView.parentView = this;
			}
			// Ensures createView starts with an empty viewCache.
			styleView.viewCache.clear();
			View view = styleView.createView(container.getContext());
			BelsatroUtil.lifecycle().startContextLifecycleObserving(container.getContext(), styleView);
			container.addView(view);
			// Runs after the skin's view has been added to the container.
			styleView.onViewCreated();
		}
		// Recorded after any rebuild, so the next call compares against the style now shown.
		styleName = style;
		styleView.runningNumber = runningNumber;
		if (styleEngine != null) {
			styleView.styleEngine = styleEngine;
		}
		styleView.contest = contest;
		styleView.participant = participant;
		styleView.bindParticipant();
		updateMargin(participant);
		container.setVisibility(View.VISIBLE);
		loadingSpinner.setVisibility(View.GONE);
	}

	public final void bindLoading(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
		// INVISIBLE rather than GONE keeps the container's space in the layout while the spinner
		// shows.
		container.setVisibility(View.INVISIBLE);
		if (loadingSpinnerEnabled) loadingSpinner.setVisibility(View.VISIBLE);
		// The loading state lasts only until bindContest, which shows the container and hides the
		// spinner again.
		bindContest(contest, participant, style);
	}

	public final void updateContest(BelsatroContestData contest, BelsatroParticipantData participant, String style) {
		// A full bindContest runs when there is no skin yet, when any argument or the skin's
		// contest is null, or when the contest key or internal update time differs.
		if (styleView == null || contest == null || participant == null || styleView.contest == null
		  || !StringUtils.isEqual(contest.getKey(), styleView.contest.getKey())
		  || !contest.getInternalUpdateTime().equals(styleView.contest.getInternalUpdateTime())) {
			bindContest(contest, participant, style);
			return;
		}
		// This fast path leaves the running number, the style engine and the visibility of the
		// container and spinner untouched.
		styleView.contest = contest;
		styleView.participant = participant;
		styleView.bindParticipant();
		updateMargin(participant);
	}

	@Override
	public void setRadius(float radius) {
		super.setRadius(radius);
	}

	public void setLoadingSpinnerEnabled(boolean enabled) {
		loadingSpinnerEnabled = enabled;
		if (!enabled && loadingSpinner != null) {
			loadingSpinner.setVisibility(View.GONE);
		}
	}

	/**
	 * The skin already holds this same engine instance, so it sees the new style without being
	 * rebuilt.
	 */
	public void setStyle(BelsatroStyle style) {
		styleEngine.setStyle(style);
		if (styleView != null) {
			if (styleEngine != null) {
				styleView.styleEngine = styleEngine;
			}
		}
	}

	public void setVotedPadding(Integer padding) {
		this.votedPadding = padding;
	}

	public final void updateMargin(BelsatroParticipantData participant) {
		// The margin is reset to 0 on each bind when there is no vote, so a stale voted padding
		// does not linger.
		if (votedPadding != null && participant.getVoteCountData().getMyVotes().hasVoted()) {
			BelsatroUtil.view(container).setMargin(votedPadding);
		} else {
			BelsatroUtil.view(container).setMargin(0);
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio <= 0) return;
		// Measures a second time with exact sizes taken from the width spec and the ratio: index 0
		// is the width and index 1 is the height.
		int[] dimensions = BelsatroVideoView.computeAspectSize(this, widthMeasureSpec, aspectRatio);
		super.onMeasure(View.MeasureSpec.makeMeasureSpec(dimensions[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(dimensions[1], View.MeasureSpec.EXACTLY));
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	/**
	 * Pushed into the current skin at once. bindContest also copies it into any skin created
	 * later.
	 */
	public void setRunningNumber(String runningNumber) {
		this.runningNumber = runningNumber;
		if (styleView != null) {
			styleView.runningNumber = runningNumber;
		}
	}
}
