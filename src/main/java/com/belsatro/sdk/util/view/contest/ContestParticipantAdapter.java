/*
 * Backs a RecyclerView of contest participants, drawn either as grid cells or as result rows
 * depending on the view type. Items are keyed by the hash of their participant key. Adding an item
 * also updates running maxima of vote counts and of unique voters in a selected sub group. When
 * the base adapter asks for more items, it sets the loading state and runs a most-voted
 * FetchContestParticipants request for the current contest key. On success it passes the page key
 * on to an optional external callback. The contest key has to be set, through updateContest or
 * setContestKey, before paging runs, and setSubGroup has to come before the adds it should count.
 */
package com.belsatro.sdk.util.view.contest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.contest.ContestResultGroup;
import com.belsatro.sdk.db.realm.model.contest.ParticipantResultGroup;
import com.belsatro.sdk.db.realm.model.contest.SubResultGroup;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.BelsatroApi;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.adapter.OnFetchMoreListener;
import com.belsatro.sdk.util.text.BelsatroFontUtil;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ContestParticipantAdapter extends AdvancedAbstractAdapter<BelsatroContestParticipant, RecyclerView.ViewHolder> {

    private static final String TAG = "ContestParticipantAdapter";
    /**
     * onCreateHolder and onBindRowHolder treat any view type other than RESULT_ROW as a grid row.
     */
    public static final int GRID_ROW = 0;
    public static final int RESULT_ROW = 1;
    @IntDef({GRID_ROW, RESULT_ROW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContestParticipantListType {}
    private String contestKey;
    /**
     * Passed to every grid cell on each bind.
     */
    private static final float GRID_PARTICIPANT_ASPECT_RATIO = 0.75f;

    private ContestResultGroup group;
    private SubResultGroup subGroup;
    // The largest unique voter count in the selected sub group among added participants, zero if no sub group is set
    private int maxSubGroupCount;
    /**
     * Raised in add(data, position) and reset to zero only by clear.
     */
    private long maxVotes = 0;
    private BelsatroContestData contestData;
    private OnFetchMoreListener onFetchMoreCallback;

    /**
     * Loading is switched on before the request starts. The same latestPageKey goes to the request
     * and then to the external callback, which runs only when the request succeeds and a callback
     * has been set.
     */
    private final OnFetchMoreListener onFetchMore = new OnFetchMoreListener() {
        @Override
        public void onFetchMore(final String latestPageKey) {
            setLoading(true);

            BelsatroApi.getInstance().runCommand(new FetchContestParticipants(contestKey, latestPageKey, FetchContestParticipants.ParticipantOrder.MOST_VOTED) {

                @Override
                public void onAfterRequest(boolean success) {
                    // The request's own after-request handling runs before the external callback
                    // is told.
                    super.onAfterRequest(success);

                    if (success && onFetchMoreCallback != null) {
                        onFetchMoreCallback.onFetchMore(latestPageKey);
                    }
                }
            });
        }
    };

    public ContestParticipantAdapter(Activity activity) {
        super(activity);
        // Registers the paging listener with the base adapter, so every fetch-more goes through
        // onFetchMore.
        setFetchMoreListener(onFetchMore);
    }

    public void add(BelsatroContestParticipant participant) {
        add(participant, 0);
    }

    public void add(BelsatroContestParticipant data, int position) {
        // Position -1 skips the vote maximum, and any other position can raise it. For example,
        // with maxVotes 10, a participant with 12 votes makes it 12.
        if (position != -1) {
            if(maxVotes < data.getVote_count()) {
                maxVotes = data.getVote_count();
            }
        }

        // Uses the first result group whose id matches the selected sub group, then stops. Since
        // the comparison is <=, an equal count leaves the value the same.
        if (subGroup!=null) {
            for (ParticipantResultGroup gr:data.getResultGroups()){
                if (gr.getSubGroupID().equals(subGroup.getSub_group_id())){
                    if (maxSubGroupCount <=gr.getUniqueVoters()){
                        maxSubGroupCount = gr.getUniqueVoters();
                    }
                    break;
                }
            }
        }

        // Equal participant keys always give equal ids.
        add(data.getParticipant_key().hashCode(), data, position);
    }

    public void updateContest(BelsatroContestData contestData) {
        this.contestData = contestData;
        // Also sets the key that onFetchMore uses for its request.
        setContestKey(contestData.getContest_key());
    }

    public void updateContent(List<BelsatroContestParticipant> participants) {
        // clear resets maxVotes, but maxSubGroupCount is reset only by setSubGroup.
        clear();
        for (BelsatroContestParticipant p : participants) {
            add(p);
        }
    }

    public void setOnFetchMoreCallback(OnFetchMoreListener onFetchMoreCallback) {
        this.onFetchMoreCallback = onFetchMoreCallback;
    }

    public void setContestKey(String contestKey) {
        this.contestKey = contestKey;
    }

    public String getContestKey() {
        return contestKey;
    }

    @Override
    public void clear() {
        maxVotes = 0l;
        super.clear();
    }

    public void setSubGroup(ContestResultGroup group, SubResultGroup subGroup){
        this.group = group;
        this.subGroup = subGroup;
        // Participants already in the adapter are not scanned again, so the maximum counts only
        // those added afterwards.
        maxSubGroupCount = 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View layout;
        if (viewType != RESULT_ROW) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_participant_grid_view_holder, parent, false);
            return new ParticipantViewHolder(layout);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.contest_participant_result_view_holder, parent, false);
            return new ResultViewHolder(layout);
        }

    }

    @Override
    protected void onBindRowHolder(RecyclerView.ViewHolder holder, int position, BelsatroContestParticipant data) {
        // Binds from getItem(position) rather than the data argument. An item that is not valid
        // returns early, leaving the holder's earlier content and font.
        BelsatroContestParticipant participant = getItem(position);
        if(!participant.isValid()) {
            return;
        }

        if (holder.getItemViewType() != RESULT_ROW) {
            onBindGridRow((ParticipantViewHolder)holder, position, participant);
        } else {
            onBindResultRow((ResultViewHolder) holder, position, participant);
        }
        // The font is applied after binding, so it also covers text set during the bind.
        updateFont(holder.itemView);
    }

    @Override
    protected int getColumnSize(int position) {
        // Result rows return the fixed value 10000, while other rows keep the base class's column
        // size.
        if(getItemViewType(position) == RESULT_ROW) {
            return 10000;
        }
        return super.getColumnSize(position);
    }

    private void onBindGridRow(ParticipantViewHolder holder, int position, BelsatroContestParticipant data) {
        if (data == null) {
            return;
        }
        String running_number = data.getNumber_string();
        if (TextUtils.isEmpty(running_number)) {
            // When the participant has no number string, the number comes from the position minus
            // the header count. For example, position 3 with one header gives "3".
            running_number = String.valueOf((position + 1 - getHeaderCount()));
        }

        holder.participantView.setAspectRatio(GRID_PARTICIPANT_ASPECT_RATIO);
        holder.participantView.setRunningNumber(running_number);
        // The "default" style is passed for grid cells and "result" for result rows.
        holder.participantView.updateNoLoad(contestData, data, "default");
    }

    private void onBindResultRow(ResultViewHolder holder, int position, BelsatroContestParticipant data) {
        if (data == null) {
            return;
        }

        String running_number = data.getNumber_string();
        if (TextUtils.isEmpty(running_number)) {
            running_number = String.valueOf((position + 1 - getHeaderCount()));
        }
        holder.participantView.setRunningNumber(running_number);
        holder.participantView.updateNoLoad(contestData, data, "result");
    }

    private void updateFont(View root) {
        if (root == null) {
            return;
        }

        // With no stored "fragment_font" name, or an empty one, the views keep their current font.
        String f_name = BelsatroSettings.getInstance().loadString("fragment_font", null);
        if (!TextUtils.isEmpty(f_name)) {
            BelsatroFontUtil.getInstance().setGroupFont(root, f_name);
        }
    }

    private static class ParticipantViewHolder extends RecyclerView.ViewHolder {

        private BelsatroParticipantView participantView;

        public ParticipantViewHolder(View itemView) {
            super(itemView);

            participantView = itemView.findViewById(R.id.contest_participant_grid_view_holder_participant_view);
            // Both holder types switch off the loading spinner once, when they are created.
            participantView.setLoadingSpinnerEnabled(false);
        }
    }

    private static class ResultViewHolder extends RecyclerView.ViewHolder {
        private BelsatroParticipantView participantView;

        public ResultViewHolder(View itemView) {
            super(itemView);

            participantView = itemView.findViewById(R.id.contest_participant_result_view_holder_participant_view);
            participantView.setLoadingSpinnerEnabled(false);
        }
    }
}
