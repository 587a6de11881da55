/*
 * Shows a poll contest as one list: a header view with the contest image, title and voter count,
 * followed by one row per participant. onCreateView inflates the header and list, registers the
 * header with the adapter, requests a content update and starts the contest connection for the key
 * in the arguments. The updateContent override shows a loading spinner and runs a
 * ContestDataLoader. Its data callback replaces every row through onDataLoaded; its error callback
 * only removes the spinner and refreshes the list. The spinner is itself an adapter item that is
 * added and removed as loading starts and ends.
 */
package com.belsatro.sdk.util.view.contest;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.service.firebase.ContestFirebaseConnection;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.skin.ContestDataLoader;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BelsatroPollContestFragment extends BelsatroContentFragment {

    private View header, errorLayout;
    private RecyclerView recyclerView;

    private BelsatroModifiableImageView headerImage;
    private TextView headerText;
    private TextView headerVoterCount;

    private BelsatroPollContestParticipantAdapter adapter;
    private ProgressBar loadingSpinner;

    /**
     * Null when the fragment has no arguments or no key under "intent_contest_key". The loader and
     * the contest connection then receive null.
     */
    private String getContestKey() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        return args.getString("intent_contest_key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_poll_contest_fragment, container, false);
        // Inflated without a parent because the adapter places it as a list item rather than
        // inside the layout.
        this.header = inflater.inflate(R.layout.belsatro_poll_contest_fragment_header, null, false);

        this.headerImage = header.findViewById(R.id.survey_contest_header_contest_image);
        this.headerText = header.findViewById(R.id.survey_contest_header_contest_title_text);
        this.headerVoterCount = header.findViewById(R.id.survey_contest_header_voter_count_text);
        headerImage.setImageModifiers(2);

        // The spinner is built in code with RecyclerView layout params because it is added as a
        // list item: full width, 100dp tall, with 16dp padding.
        this.loadingSpinner = new ProgressBar(getContext());
        int padding = BelsatroUtil.view().dpToPx(16);
        BelsatroUtil.view(loadingSpinner).setPadding(padding);
        RecyclerView.LayoutParams spinnerLayout = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, BelsatroUtil.view().dpToPx(100));
        loadingSpinner.setLayoutParams(spinnerLayout);

        this.errorLayout = layout.findViewById(R.id.survey_contest_error_layout);
        this.recyclerView = layout.findViewById(R.id.survey_contest_recycler_view);

        this.adapter = new BelsatroPollContestParticipantAdapter();

        adapter.addHeader(header);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        updateContent();

        ContestFirebaseConnection
                .init(getContestKey())
                .startConnection(this);

        return layout;
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle arguments) {
        BelsatroPollContestFragment self = this;

        // Show loading spinner
        setLoadingParticipants(true);

        final String contest_key = getContestKey();

        // Contest data is refreshed after 4 hours and active data after 1 hour. Participants come
        // in running-number order, and the vote listener, active data and participant list are all
        // requested.
        new ContestDataLoader.Builder()
                .setContestKey(contest_key)
                .setDataUpdateInterval(TimeUnit.HOURS.toMillis(4))
                .setActiveDataUpdateInterval(TimeUnit.HOURS.toMillis(1))
                .setParticipantOrder(FetchContestParticipants.ParticipantOrder.RUNNING_NUMBER)
                .setNeedsVoteListener()
                .setNeedsActiveData(true)
                .setNeedsParticipantList()
                .build()
                .setOnDataListener((c, participants) -> {
                    self.onDataLoaded(c, participants);
                })
                .setOnErrorListener((errorCode, message) -> {
                    setLoadingParticipants(false);
                    adapter.notifyDataSetChanged();
                    setErrorMessage();
                })
                .load();
    }

    /**
     * Replaces all rows in one pass. The contest status reaches the adapter first, so the rows
     * rebound afterwards see the new contest. A null list leaves the list empty, and null entries
     * are skipped. Each row's id is the hash code of its participant key.
     */
    private void onDataLoaded(BelsatroContestData contestData, List<BelsatroContestParticipant> contestParticipants) {
        clearError();
        setContest(contestData);

        // Remove all participants to make sure we don't have duplicates!
        adapter.clear();
        adapter.notifyDataSetChanged();

        if (contestParticipants != null) {
            for (int i = 0; i < contestParticipants.size(); i++) {
                BelsatroContestParticipant participant = contestParticipants.get(i);
                if (participant != null) {
                    adapter.add(participant.getParticipant_key().hashCode(), participant);
                }
            }
        }

        d("Participants updated");

        setLoadingParticipants(false);
        adapter.notifyDataSetChanged();
    }

    private void setErrorMessage() {
    }

    private void clearError() {
    }

    /**
     * Does nothing once the fragment is detached (no context) or when the data is null. The
     * adapter then keeps its previous contest.
     */
    private void setContest(BelsatroContestData contestData) {
        Context context = getContext();
        if (context == null || contestData == null) {
            return;
        }
        adapter.updateContestStatus(contestData);

        if (contestData.getImage() != null) {
            headerImage.setVisibility(View.VISIBLE);
            contestData.getImageChooser().to(headerImage);
        } else {
            // With no image, the image service's tag and the bitmap are cleared before the view is
            // hidden.
            BelsatroImageService.getInstance().clearTag(headerImage);
            headerImage.setImageBitmap(null);
            headerImage.setVisibility(View.GONE);
        }
        BelsatroUtil.text(headerText).html(contestData.getTitle());

        // The count is cast to int to choose the plural form: 1 gives "1 " plus the singular text,
        // 5 gives "5 " plus the plural text.
        String txtNumVoters = contestData.getUnique_voter_count()
                + " " + context.getResources().getQuantityString(R.plurals.belsatro_answers, (int) contestData.getUnique_voter_count());
        headerVoterCount.setText(txtNumVoters);
    }

    /**
     * The spinner is removed first, so at most one copy is ever in the list and passing false just
     * takes it out. When true, the current real item count is used as the insert position, for
     * example 5 with five participant rows.
     */
    private void setLoadingParticipants(boolean loadingParticipants) {
        adapter.removeHeader(loadingSpinner);
        if (loadingParticipants) {
            int footerPosition = adapter.getRealItemCount();
            adapter.addHeader(footerPosition, loadingSpinner);
            loadingSpinner.setVisibility(View.VISIBLE);
            adapter.notifyItemInserted(footerPosition);
        }
    }
}
