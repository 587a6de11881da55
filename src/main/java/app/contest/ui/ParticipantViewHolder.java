/*
 * Holds the row views that ParticipantAdapter.createItemHolder looks up once, so bindItem can
 * reuse them on every bind.
 */
package app.contest.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import recycler.BaseViewHolder;

public final class ParticipantViewHolder extends BaseViewHolder {
    public View divider;
    public ImageView participantImage;
    public TextView titleText;
    public TextView voteCountText;

    public ParticipantViewHolder(View itemView) {
        super(itemView);
    }
}
