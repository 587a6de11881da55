package com.belsatro.sdk.util.view.contest;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.activity.purchase.ShopMessageHelper;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.BelsatroWorkService;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.vote.BelsatroVoteService;
import com.belsatro.sdk.util.toast.ImageToast;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Swipe vote
 */
public class SwipeVoteView extends BelsatroLifecycleFrameLayout {

	private static final String TAG = "SwipeVoteView";

	/**
	 * Pause in milliseconds between the two phases of a button-triggered swipe.
	 */
	private static final long START_DELAY = 100;

	/* Data */

	private ShopMessageHelper shopMessageHelper;

	// contest or poll data.
	private BelsatroContestData contestData;

	// Participants data.
	private List<BelsatroContestParticipant> participants;

	private int currentParticipantIndex;
	private String currentParticipantKey;

	/* Views */

	// loading spinner
	private ProgressBar loadingSpinner;

	// active panel when voting is active. contest is running and we have participants to be voted from.
	private ViewGroup votingActivePanel;
	// inactive panel when contest is not active.
	private ViewGroup votingInactivePanel;
	// inactive panel text view
	private TextView votingInactiveText;
	// restart swiping button in inactive panel. Visible only and if participants exists.
	private ImageButton restartSwipingButton;
	// pager counter
	private TextView participantCount;

	// top layout that contains star vote button and btn container
	private View starVoteLayout;
	// participant vote and unused vote counter layout
	private View voteButtonLayout;
	// skip image button
	private ImageButton skipButton;
	// star vote button, when contest supports super vote, this button is available
	private ImageButton starVoteButton;
	// vote button for current participant
	private ImageButton voteButton;
	// unused vote count text
	private TextView unusedVoteCounter;

	// current front swipe participant view.
	private SwipeVoteParticipantContainer frontSwipeVoteParticipantContainer;
	// behind swipe participant container. This is the card behind the current participant card.
	private SwipeVoteParticipantContainer backSwipeVoteParticipantContainer;

	public SwipeVoteView(Context context) {
		super(context);
		init();
	}

	public SwipeVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private final View.OnClickListener restartSwipingButtonOnClickListener = view -> restartSwiping();

	/**
	 * Advances to the next card right away without waiting for the vote result. The callback may
	 * arrive off the UI thread, so the toast is posted back to it, and it shows only for a
	 * positive status with a participant.
	 */
	private final Runnable onChoice = () -> {
		if (contestData == null) return;
		BelsatroVoteService.getInstance().setVote(contestData.getContest_key(), currentParticipantKey, ((data, participant, status_code) -> {
			if (status_code > 0 && participant != null) {
				final String imageId = participant.getImage_id();
				BelsatroWorkService.runOnUiThread(() -> ImageToast.make(getContext())
						.setText(BelsatroSettings.getString(R.string.belsatro_thank_you_for_your_vote))
						.setImage(imageId)
						.show());
			}
		}));

		nextParticipant();
	};

	private final Runnable onNope = this::nextParticipant;

	/**
	 * A star vote opens the shop instead of leaving the card, so the index is not advanced and the
	 * front card is animated back into place.
	 */
	private final Runnable onStarVote = () -> {
		if (getContext() == null) return;
		BelsatroRealmHelper.transaction(realm -> {
			final BelsatroContestParticipant participant = BelsatroContestParticipant.getContestParticipant(realm, currentParticipantKey);
			// The participant is copied out of Realm so the helper keeps a detached object that is
			// still usable after the transaction closes. onResume later consumes it.
			shopMessageHelper = ShopMessageHelper.onShopOpen(realm.copyFromRealm(participant));

			// The live Realm participant is passed here, so this runs inside the transaction,
			// before it closes.
			new OnBelsatroContentClick()
					.setData(participant)
					.setContestKey(contestData.getContest_key())
					.setShopKey(contestData.getShop_key())
					.setTarget("shop")
					.openContent();
		}).runOnUiThread();
		// we don't swipe participant card.
		final Animator returnAnimator = frontSwipeVoteParticipantContainer.getReturnAnimator();
		if (returnAnimator != null) {
			returnAnimator.start();
		}
	};

	private View.OnClickListener myChoiceButtonClickListener = v -> {

		// The guide panel is hidden even when the tap is ignored because a card animation is still
		// running. The check keeps repeated taps from stacking animations or advancing twice.
		frontSwipeVoteParticipantContainer.hideGuidePanel();
		if (frontSwipeVoteParticipantContainer.isAnimating()) {
			return;
		}
		// Two phases: the card first moves half its width right and a quarter of its height down
		// over twice the default duration. A fresh vote animator then finishes the swipe after
		// START_DELAY and runs onChoice, which is what advances the card.
		ViewPropertyAnimator swipeAnimator = frontSwipeVoteParticipantContainer.getVoteAnimator();
		swipeAnimator
				.setDuration(swipeAnimator.getDuration() * 2)
				.translationX(frontSwipeVoteParticipantContainer.getWidth() / 2f)
				.translationY(frontSwipeVoteParticipantContainer.getHeight() / 4f)
				.rotation(7.5f)
				.withEndAction(() -> {
					ViewPropertyAnimator endAnimator = frontSwipeVoteParticipantContainer.getVoteAnimator();
					endAnimator.setStartDelay(START_DELAY);
					endAnimator.withEndAction(onChoice);
					endAnimator.start();
				});
		swipeAnimator.start();

	};

	private final View.OnClickListener skipButtonOnClickListener = v -> {

		frontSwipeVoteParticipantContainer.hideGuidePanel();
		if (frontSwipeVoteParticipantContainer.isAnimating()) {
			return;
		}
		// This mirrors the vote button but goes left with negative rotation and ends in onNope.
		ViewPropertyAnimator swipeAnimator = frontSwipeVoteParticipantContainer.getNopeAnimator();
		swipeAnimator.setDuration(swipeAnimator.getDuration() * 2)
				.translationX(-frontSwipeVoteParticipantContainer.getWidth() / 2f)
				.translationY(frontSwipeVoteParticipantContainer.getHeight() / 4f)
				.rotation(-7.5f)
				.withEndAction(() -> {
					ViewPropertyAnimator endAnimator = frontSwipeVoteParticipantContainer.getNopeAnimator();
					endAnimator.setStartDelay(START_DELAY);
					endAnimator.withEndAction(onNope);
					endAnimator.start();
				});

		swipeAnimator.start();
	};

	private final View.OnClickListener starVoteClickListener = v -> {

		frontSwipeVoteParticipantContainer.hideGuidePanel();
		if (frontSwipeVoteParticipantContainer.isAnimating()) {
			return;
		}
		ViewPropertyAnimator swipeAnimator = frontSwipeVoteParticipantContainer.getStarVoteAnimator();
		swipeAnimator.setDuration(swipeAnimator.getDuration() * 2)
				.translationX(0)
				.translationY(-frontSwipeVoteParticipantContainer.getHeight() - (frontSwipeVoteParticipantContainer.getHeight() / 2f))
				.rotation(0)
				.withEndAction(() -> {
					ViewPropertyAnimator endAnimator = frontSwipeVoteParticipantContainer.getStarVoteAnimator();
					endAnimator.setStartDelay(START_DELAY);
					endAnimator.withEndAction(onStarVote);
					endAnimator.start();
				});
		swipeAnimator.start();

	};

	/**
	 * Shows the vote button layout only if a free vote can be given to the current participant.
	 */
	private void determineVoteButtonVisibility() {
		// Nothing happens until participants are loaded and the index points at a real card. The
		// last visibility is kept otherwise.
		if (participants == null || currentParticipantIndex < 0 || currentParticipantIndex >= participants.size()) {
			return;
		}

		final BelsatroContestParticipant participant = participants.get(currentParticipantIndex);
		if (participant == null) {
			return;
		}
		if (BelsatroVoteService.canGiveFreeVote(contestData, participant)) {
			voteButtonLayout.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the layout space, so the other buttons do not shift
			// between cards.
			voteButtonLayout.setVisibility(INVISIBLE);
		}
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.swipe_vote_view, this, true);

		// Bind Views

		loadingSpinner = findViewById(R.id.swipe_vote_widget_loading_spinner);

		votingActivePanel = findViewById(R.id.voting_active);
		votingInactivePanel = findViewById(R.id.voting_inactive);
		votingInactiveText = findViewById(R.id.voting_inactive_text);
		restartSwipingButton = findViewById(R.id.restart_swiping);
		participantCount = findViewById(R.id.participant_count);
		starVoteLayout = findViewById(R.id.star_vote_layout);
		voteButtonLayout = findViewById(R.id.swipe_vote_view_green_star_layout);

		skipButton = findViewById(R.id.skip_button);
		starVoteButton = findViewById(R.id.vote_star_button);
		voteButton = findViewById(R.id.swipe_vote_view_vote_button);
		unusedVoteCounter = findViewById(R.id.vote_free_unused_count);

		// participant containers
		frontSwipeVoteParticipantContainer = findViewById(R.id.swipe_vote_fragment_front_container);
		backSwipeVoteParticipantContainer = findViewById(R.id.swipe_vote_fragment_behind_container);

		// Listener For Buttons

		skipButton.setOnClickListener(skipButtonOnClickListener);
		restartSwipingButton.setOnClickListener(restartSwipingButtonOnClickListener);

		// Only the front container gets the swipe callbacks. The back one just previews the next
		// participant.
		frontSwipeVoteParticipantContainer.setFrontRole(true);
		backSwipeVoteParticipantContainer.setFrontRole(false);

		frontSwipeVoteParticipantContainer.setOnChoiceListener(onChoice);
		frontSwipeVoteParticipantContainer.setOnNopeListener(onNope);
		frontSwipeVoteParticipantContainer.setOnStarVoteListener(onStarVote);

	}

	/**
	 * Move to next participant
	 */
	private void nextParticipant() {
		// The index may run past the end of the list; updateParticipants treats that as the end of
		// swiping.
		currentParticipantIndex += 1;
		updateContent();
	}

	/**
	 * Reset swiping
	 */
	private void restartSwiping() {
		// This goes back to the first card without reloading participants or contest data.
		currentParticipantIndex = 0;
		updateContent();
	}

	/**
	 * Updates front and back participant cards
	 */
	private void updateParticipants() {
		// When participants is null this returns without changing any view.
		if (contestData == null || participants == null) {
			return;
		}

		BelsatroContestParticipant firstParticipant = this.participants.size() > this.currentParticipantIndex
				? this.participants.get(this.currentParticipantIndex)
				: null;
		BelsatroContestParticipant secondParticipant = this.participants.size() > this.currentParticipantIndex + 1
				? this.participants.get(this.currentParticipantIndex + 1)
				: null;

		// A missing first card means either an empty list, where a restart would be useless, or an
		// index past the end after the last swipe, where restart goes back to index 0.
		if (firstParticipant == null) {
			if (this.participants.isEmpty()) {
				votingInactiveText.setText(R.string.belsatro_contest_has_no_participants);
				restartSwipingButton.setVisibility(View.GONE);
			} else if (this.participants.size() <= this.currentParticipantIndex) {
				votingInactiveText.setText("");
				restartSwipingButton.setVisibility(View.VISIBLE);
			}
			setVotingActive(false);
			return;
		}

		// This key is read by the vote and star vote handlers, so it must match the front card.
		this.currentParticipantKey = firstParticipant.getParticipant_key();

		// Update participant cards
		frontSwipeVoteParticipantContainer.bindParticipant(this.contestData.getContest_key(), firstParticipant.getParticipant_key(), this.currentParticipantIndex);
		if (secondParticipant != null) {
			backSwipeVoteParticipantContainer.bindParticipant(this.contestData.getContest_key(), secondParticipant.getParticipant_key(), this.currentParticipantIndex + 1);
		} else {
			// With no next participant the back card is bound with a null key and index -1.
			backSwipeVoteParticipantContainer.bindParticipant(this.contestData.getContest_key(), null, -1);
		}

		// participant counter
		participantCount.setText(BelsatroSettings.getString(R.string.belsatro_participant_counter, String.valueOf(this.currentParticipantIndex + 1), String.valueOf(this.participants.size())));

		// setup votes
		BelsatroVoteService.setupVoteButton(voteButtonLayout, voteButton, unusedVoteCounter, contestData, firstParticipant);
		determineVoteButtonVisibility();

		// button
		voteButton.setOnClickListener(myChoiceButtonClickListener);
		starVoteButton.setOnClickListener(starVoteClickListener);

		loadingSpinner.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The helper serves one return from the shop and is then cleared, so a later resume does
		// not repeat it.
		if (shopMessageHelper != null) {
			shopMessageHelper.onReturnFromShop();
		}
		shopMessageHelper = null;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Free vote availability is checked again each time the window becomes visible, because
		// the last check may be stale.
		if (visibility == VISIBLE) {
			determineVoteButtonVisibility();
		}
	}

	public void setVotingActive(boolean active) {
		// The two panels are always opposite: one visible, the other GONE.
		votingActivePanel.setVisibility(active ? View.VISIBLE : View.GONE);
		votingInactivePanel.setVisibility(active ? View.GONE : View.VISIBLE);
	}

	public void updateContent(String contestKey) {
		Logger2.d(TAG, "updateContent: %s", contestKey);
		BelsatroSDK.getContest(contestKey)
				.onData(data -> {
					if (this.contestData != null && !TextUtils.equals(contestKey, this.contestData.getContest_key())) {
						participants = null;
						currentParticipantIndex = 0;
					}
					this.contestData = data;
					updateContent();
				})
				.load();
	}

	private void updateContent() {
		if (contestData != null && contestData.isRunning()) {
			setVotingActive(true);

			if (contestData.isStarVoteAllowed()) {
				// INVISIBLE keeps the star row's space when star votes are not allowed.
				starVoteLayout.setVisibility(VISIBLE);
			} else {
				starVoteLayout.setVisibility(INVISIBLE);
			}

			frontSwipeVoteParticipantContainer.setStarVoteEnabled(contestData.isStarVoteAllowed());

			// Participants are fetched only once. Later refreshes and restarts reuse the cached
			// list and only move the index.
			if (participants == null) {
				// Collect participants
				BelsatroSDK.getContestParticipants(contestData.getContest_key(), null)
						.setUpdateInterval(TimeUnit.HOURS.toMillis(8))
						.onData(data -> {
							this.participants = data;
							updateParticipants();
						})
						.onError((status_code, data) -> {
							participants = null;
							votingInactiveText.setText("");
							restartSwipingButton.setVisibility(View.VISIBLE);
							setVotingActive(false);
							loadingSpinner.setVisibility(View.GONE);
						})
						.load();
			} else {
				// participants already loaded
				updateParticipants();
			}
		} else {
			// The ended text is set only when data exists. With null data the inactive panel shows
			// whatever text it already has.
			if (contestData != null && !contestData.isRunning()) {
				// contest finished
				restartSwipingButton.setVisibility(View.GONE);
				votingInactiveText.setText(R.string.belsatro_contest_has_ended);
			}
			setVotingActive(false);
			loadingSpinner.setVisibility(View.GONE);
		}
	}
}
