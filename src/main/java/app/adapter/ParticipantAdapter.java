package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Pages of the rating pager: one participant card per page, in rating mode. */
public final class ParticipantAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public final ArrayList<BelsatroParticipantData> items = new ArrayList<>();
    public BelsatroContestData contest;
    public boolean translationEnabled = true;
    /** Told about clicks on a page by the screen that set it. */
    public Object itemClickListener;

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Replaces all pages with the given participants. A null list leaves no pages. The contest is
     * used for every page's bind.
     */
    public void setItems(BelsatroContestData contest, List<BelsatroParticipantData> participants) {
        this.contest = contest;
        this.items.clear();
        if (participants != null) {
            this.items.addAll(participants);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the pager. Call refresh() afterwards.
     */
    public void clear() {
        this.items.clear();
    }

    /** Adds one page; the key is the participant's own key. */
    public void addItem(BelsatroParticipantData participant, String key) {
        // Does not notify the pager. Call refresh() after a batch of adds.
        this.items.add(participant);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BelsatroParticipantView view = new BelsatroParticipantView(parent.getContext());
        // Each page fills the pager in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder(view) {
        };
    }

    /**
     * Every page binds with the same contest and the "default" argument.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((BelsatroParticipantView) holder.itemView).bindContest(this.contest, this.items.get(position), "default");
    }
}
