/*
 * Adapter whose rows all share one layout and holder chosen by the constructor's viewType. 0 gives
 * navigation buttons bound from MenuAction values, 1 gives text rows from String values, and any
 * other value gives participant rows from BelsatroParticipantData. createItemHolder ignores the
 * viewType argument RecyclerView passes and switches on the field instead.
 */
package app.auth.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import app.contest.ordering.AbstractAdapter;
import app.ui.util.ResultCallback;
import holder.TextHolder;
import menu.MenuAction;
import app.contest.vote.ParticipantViewHolder;
import recycler.BaseViewHolder;
import util.ObjectUtil;

public final class MultiTypeAdapter extends AbstractAdapter {

    /**
     * Final, so one adapter instance never mixes row kinds.
     */
    public final int viewType;

    /**
     * The payload meaning depends on viewType: 0 is a View.OnClickListener, 1 is a ResultCallback,
     * and any other value is the BelsatroContestData for participant rows.
     */
    public Object payload;

    public MultiTypeAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, final int offset, Object value) {
        switch (viewType) {
            default:
                ParticipantViewHolder participantViewHolder = (ParticipantViewHolder) holder;
                BelsatroParticipantData participant = (BelsatroParticipantData) value;
                // Participant rows read payload on every bind, so a payload change affects every
                // row bound afterwards.
                BelsatroContestData contestData = (BelsatroContestData) payload;
                participantViewHolder.participantView.bindContest(contestData, participant, "poll_text");
                break;
            case 1:
                TextHolder textHolder = (TextHolder) holder;
                String tag = (String) value;
                textHolder.textView.setText(tag);
                break;
            case 0:
                NavigationViewHolder navigationViewHolder = (NavigationViewHolder) holder;
                MenuAction action = (MenuAction) value;
                navigationViewHolder.navigationView.setButtonConfig(action);
                break;
        }
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        switch (this.viewType) {
            default: {
                View root = ObjectUtil.inflate(parent, R.layout.c_row_participant, parent, false);
                return new ParticipantViewHolder(root);
            }
            case 1: {
                View root = ObjectUtil.inflate(parent, R.layout.c_row_text, parent, false);
                // Text and navigation holders capture payload when created, so it must be set
                // before the first holder is made; later changes reach only new holders.
                return new TextHolder(root, (ResultCallback) payload);
            }
            case 0:
                View root = ObjectUtil.inflate(parent, R.layout.c_item_navigation, parent, false);
                return new NavigationViewHolder(root, (View.OnClickListener) payload);

        }
    }
}
