/*
 * A swipe-voting screen that shows one participant at a time in a front card, with the next one
 * already bound in a back card. The constructor inflates the layout and wires listeners that carry
 * this layout plus an int code. bindContest picks between the voting group and the closed group;
 * for a running contest it either loads participants through a cache entry or calls
 * showCurrentParticipant. That method binds the cards at position and position + 1, updates the
 * counter, starts a vote-state check and reads the current participant from Realm. Callers set
 * contest and position; participants come from callers or from the cache callback.
 */
package app.contest.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import app.contest.VoteCountNotifier;
import app.core.StateHolder;
import app.insets.ViewTask;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import errors.ErrorHandler;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;
import transactions.TransactionTask;
import vote.VoteStateTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ContestVoteLayout extends BelsatroLifecycleFrameLayout {
    public static final int INITIAL_INDEX = 0;
    public int position;
    public String currentParticipantKey;
    public BelsatroContestData contest;
    public List<BelsatroParticipantData> participants;
    public VoteCountNotifier voteCountNotifier;
    public final VoteSwipeListener choiceListener;
    public final VoteSwipeListener nopeListener;
    public final VoteSwipeListener starVoteListener;
    public final VoteLayoutClickListener nextParticipantClickListener;
    public final VoteLayoutClickListener previousParticipantClickListener;
    public final ProgressBar progressBar;
    public final ViewGroup frontGroup;
    public final ViewGroup backGroup;
    public final TextView titleText;
    public final ImageButton nextButton;
    public final TextView positionText;
    public final View paidVoteHint;
    public final View emptyView;
    public final ImageButton previousParticipantButton;
    public final ImageButton nextParticipantButton;
    public final TextView participantCountText;
    public final SwipeVoteParticipantContainer frontContainer;
    public final SwipeVoteParticipantContainer backContainer;

    public ContestVoteLayout(Context context) {
        super(context);
        // Each listener holds this layout and an int code, and one class serves several roles that
        // differ only by that code.
        VoteLayoutClickListener nextClickListener = new VoteLayoutClickListener(this, 0);
        this.choiceListener = new VoteSwipeListener(this, 0);
        this.nopeListener = new VoteSwipeListener(this, 1);
        this.starVoteListener = new VoteSwipeListener(this, 2);
        this.nextParticipantClickListener = new VoteLayoutClickListener(this, 1);
        VoteLayoutClickListener closeClickListener = new VoteLayoutClickListener(this, 2);
        this.previousParticipantClickListener = new VoteLayoutClickListener(this, 3);
        // Inflating with attachToRoot true adds the children to this frame, so the findViewById
        // calls below search inside it.
        LayoutInflater.from(getContext()).inflate(2131558767, this, true);
        this.progressBar = (ProgressBar) findViewById(2131363156);
        this.frontGroup = (ViewGroup) findViewById(2131363266);
        this.backGroup = (ViewGroup) findViewById(2131363267);
        TextView title = (TextView) findViewById(2131363268);
        this.titleText = title;
        this.nextButton = (ImageButton) findViewById(2131362920);
        this.positionText = (TextView) findViewById(2131362792);
        this.paidVoteHint = findViewById(2131363031);
        this.emptyView = findViewById(2131363154);
        this.previousParticipantButton = (ImageButton) findViewById(2131363264);
        this.nextParticipantButton = (ImageButton) findViewById(2131363155);
        this.participantCountText = (TextView) findViewById(2131363263);
        this.frontContainer = (SwipeVoteParticipantContainer) findViewById(2131363142);
        this.backContainer = (SwipeVoteParticipantContainer) findViewById(2131363139);
        ((ImageButton) findViewById(2131363003)).setOnClickListener(closeClickListener);
        this.nextButton.setOnClickListener(nextClickListener);
        // Only the front container gets the choice, nope and star-vote listeners; the back
        // container gets none here.
        this.frontContainer.setFrontRole(true);
        this.backContainer.setFrontRole(false);
        this.frontContainer.setOnChoiceListener(this.choiceListener);
        this.frontContainer.setOnNopeListener(this.nopeListener);
        this.frontContainer.setOnStarVoteListener(this.starVoteListener);
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        super.onResume(owner);
        // A pending notifier shows its toast on this resume and is then dropped, so later resumes
        // do not show it again.
        VoteCountNotifier voteCountNotifier = this.voteCountNotifier;
        if (voteCountNotifier != null) {
            voteCountNotifier.showVoteToast();
        }
        this.voteCountNotifier = null;
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 0 is View.VISIBLE: each time the window becomes visible, the current participant is read
        // again.
        if (visibility == 0) {
            loadCurrentParticipant();
        }
    }

    public final void loadCurrentParticipant() {
        // The bounds check makes a position that is past the end, or a missing list, do nothing,
        // e.g. position 5 with 5 participants.
        if (this.participants != null && this.position >= 0 && this.position < this.participants.size()) {
            BelsatroParticipantData participant = this.participants.get(this.position);
            if (participant != null) {
                // The participant is read from Realm asynchronously through TransactionTask code
                // 16, and the result goes to VoteLayoutCallback code 1.
                BelsatroRealmHelper.read((BelsatroRealmHelper.BelsatroTransaction) new TransactionTask(16, this, participant)).onResult(new VoteLayoutCallback(this, 1)).runTransactionAsync();
            }
        }
    }

    public final void bindContest() {
        // A null contest only turns voting and the progress bar off; a finished contest also hides
        // the next button and sets the closed title; a running contest enables voting.
        if (this.contest == null || !this.contest.isRunning()) {
            if (!(this.contest == null || this.contest.isRunning())) {
                this.nextButton.setVisibility(View.GONE);
                this.titleText.setText(2131951745);
            }
            setVotingActive(false);
            this.progressBar.setVisibility(View.GONE);
        } else {
            setVotingActive(true);
            if (this.contest.isPaidVoteAllowed()) {
                this.paidVoteHint.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the hint's space so the layout does not shift
                // between paid and free contests.
                this.paidVoteHint.setVisibility(View.INVISIBLE);
            }
            // Star votes are possible only when the contest allows paid votes.
            this.frontContainer.setStarVoteEnabled(this.contest.isPaidVoteAllowed());
            // With no participants yet, they are loaded through a cache entry with an 8 hour
            // maximum age (28,800,000 ms). Data goes to VoteLayoutCallback code 4 and errors go to
            // ErrorHandler code 8, and the progress bar is not hidden on this path.
            if (this.participants == null) {
                CacheEntry participantsLoader = CacheFactory.participantsHelper(this.contest.getKey(), null);
                participantsLoader.maxAgeMillis = TimeUnit.HOURS.toMillis(8L);
                participantsLoader.dataCallback = new VoteLayoutCallback(this, 4);
                participantsLoader.errorCallback = new ErrorHandler(this, 8);
                participantsLoader.refreshFromDatabase(true);
                return;
            } else {
                showCurrentParticipant();
                return;
            }
        }
    }

    public void setVotingActive(boolean active) {
        // Exactly one of the front (voting) and back (closed) groups is visible at a time.
        this.frontGroup.setVisibility(active ? 0 : 8);
        this.backGroup.setVisibility(!active ? 0 : 8);
    }

    public final void showCurrentParticipant() {
        SwipeVoteParticipantContainer backParticipantContainer = this.backContainer;
        View nextButton = this.nextButton;
        TextView title = this.titleText;
        // Nothing is shown until both contest and participants are set.
        if (this.contest != null && this.participants != null) {
            BelsatroParticipantData nextParticipant = null;
            // With position 2 and 4 participants, the current entry is index 2 and the next is
            // index 3; with 3 participants the next is null and the back card is bound with index
            // -1 and a null key.
            BelsatroParticipantData currentParticipant = this.participants.size() > this.position ? this.participants.get(this.position) : null;
            if (this.participants.size() > this.position + 1) {
                nextParticipant = this.participants.get(this.position + 1);
            }
            // An empty list shows the no-participants title and hides next; a position past the
            // end blanks the title and shows next. A null entry at a valid position changes
            // neither, and every case turns voting off.
            if (currentParticipant == null) {
                if (this.participants.isEmpty()) {
                    title.setText(2131951746);
                    nextButton.setVisibility(View.GONE);
                } else if (this.participants.size() <= this.position) {
                    title.setText("");
                    nextButton.setVisibility(View.VISIBLE);
                }
                setVotingActive(false);
                return;
            }
            this.currentParticipantKey = currentParticipant.getKey();
            this.frontContainer.bindParticipant(this.contest.getKey(), this.position, currentParticipant.getKey());
            if (nextParticipant != null) {
                backParticipantContainer.bindParticipant(this.contest.getKey(), this.position + 1, nextParticipant.getKey());
            } else {
                backParticipantContainer.bindParticipant(this.contest.getKey(), -1, null);
            }
            // The counter is 1-based: position 0 of 10 participants passes "1" and "10" to the
            // string resource.
            this.positionText.setText(BelsatroSdk.getStringRes(2131951819, String.valueOf(this.position + 1), String.valueOf(this.participants.size())));
            View emptyView = this.emptyView;
            ImageButton participantButton = this.nextParticipantButton;
            TextView countText = this.participantCountText;
            BelsatroContestData contest = this.contest;
            // Finished contests run a ViewTask on the empty view. Running contests start a
            // background vote-state check for a logged-in user, but an anonymous one only when the
            // config allows anonymous voting, and a logged-out user gets neither.
            if (participantButton != null && contest != null) {
                if (!contest.isRunning()) {
                    StateHolder.execute(new ViewTask(emptyView, 1));
                } else if (BelsatroSdk.instance.userSession.isLoggedIn()) {
                    if (!UserSession.isAnonymous() || contest.getContestConfig().isAnonymousVoting()) {
                        StateHolder.executeInBackground(new VoteStateTask(emptyView, participantButton, countText, contest, currentParticipant));
                    }
                }
            }
            loadCurrentParticipant();
            // The next and previous buttons get their listeners only once a participant has been
            // bound.
            this.nextParticipantButton.setOnClickListener(this.nextParticipantClickListener);
            this.previousParticipantButton.setOnClickListener(this.previousParticipantClickListener);
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
