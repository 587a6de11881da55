/*
 * Shows one contest as a scrolling list: a header card with the contest's image, title,
 * description and vote count, followed by participant rows in a MultiTypeAdapter.
 * onContentViewCreated builds the header and list and, when the arguments hold a contest key,
 * starts a live ContestSync whose updates go to a ContestDataListener. loadContent builds a
 * ContestDataPresenter once and asks it to load, reporting to another ContestDataListener. Both
 * listeners write into this fragment's public view fields and adapter. setLoadingParticipants uses
 * the adapter, so onContentViewCreated must run before loadContent.
 */
package app.contest.vote;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.auth.ui.ContentFragment;
import app.auth.ui.MultiTypeAdapter;
import app.contest.ordering.AbstractAdapter;
import app.firebasesync.ContestSync;
import app.firebasesync.FirebaseSync;
import contest.ParticipantOrder;
import errors.ErrorHandler;
import util.StringUtils;

import java.util.concurrent.TimeUnit;

public class ContestParticipantsFragment extends ContentFragment {
    public static final int INITIAL_COUNT = 0;
    public View votesContainer;
    public CardView backgroundCard;
    public BelsatroModifiableImageView contestImage;
    public TextView titleText;
    public TextView votesText;
    public TextView descriptionText;
    public AppCompatImageView votesIcon;
    public MultiTypeAdapter adapter;
    public ContestDataPresenter presenter;

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View contentView) {
        LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
        String contestKey = null;
        // The header is inflated without a parent because it is handed to the adapter as its first
        // row instead of being added to the layout.
        View header = inflater.inflate(2131558494, null, false);
        this.backgroundCard = (CardView) header.findViewById(2131363113);
        this.contestImage = (BelsatroModifiableImageView) header.findViewById(2131363110);
        this.titleText = (TextView) header.findViewById(2131363111);
        this.descriptionText = (TextView) header.findViewById(2131363112);
        this.votesContainer = header.findViewById(2131363115);
        this.votesIcon = (AppCompatImageView) header.findViewById(2131363114);
        this.votesText = (TextView) header.findViewById(2131363116);
        this.contestImage.setImageModifiers(2);
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(2131363117);
        (this.adapter = new MultiTypeAdapter(2)).addHeader(header, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
        notifyReady();
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            contestKey = arguments.getString("intent_contest_key");
        }
        // Without a non-empty key no live sync starts, and only loadContent can fill the list.
        if (!StringUtils.isEmpty(contestKey)) {
            FirebaseSync contestSync = new ContestSync(contestKey);
            // The listener is assigned before startConnection, so updates arriving as soon as the
            // connection opens already have a receiver.
            contestSync.updateListener = new ContestDataListener(this);
            contestSync.startConnection(this);
        }
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle savedInstanceState) {
        // The loading row shown here is removed by ContestDataListener.onParticipantsChanged; a
        // null contest from the presenter leaves it showing.
        setLoadingParticipants(true);
        BaseBundle arguments = getArguments();
        String contestKey = arguments == null ? null : arguments.getString("intent_contest_key");
        // The presenter is created only once, so a key read on a later call is ignored and the
        // first key is kept; cache age is 4 hours (14,400,000 ms).
        if (this.presenter == null) {
            ContestDataPresenter presenter = new ContestDataPresenter(activity, contestKey);
            presenter.cacheDurationMillis = TimeUnit.HOURS.toMillis(4L);
            presenter.sortOrder = ParticipantOrder.RUNNING_NUMBER;
            presenter.voteListenerEnabled = true;
            presenter.callback = new ContestDataListener(this);
            presenter.request = new ErrorHandler(this, 6);
            this.presenter = presenter;
        }
        this.presenter.load2();
    }

    @Override
    public final int getLayoutId() {
        return 2131558493;
    }

    public final void setLoadingParticipants(boolean loading) {
        logVerbose("setLoadingParticipants: %s", Boolean.valueOf(loading));
        if (loading) {
            this.adapter.items.size();
            AbstractAdapter loadingAdapter = this.adapter;
            // The loading row is placed at an index equal to the current item count, which puts it
            // after every existing item.
            loadingAdapter.setLoading(loadingAdapter.items.size(), true, false);
        } else {
            this.adapter.updateLoadingState(false);
        }
        this.adapter.notifyDataSetChanged();
    }
}
