/*
 * Holds the views of one day header row: title, subtitle, time text and a divider. Clicks on the
 * row go to a ClickDispatcher built with this holder and code 11. dayData and clickListener start
 * null and are set by whoever binds the row.
 */
package app.convention;

import android.view.View;
import android.widget.TextView;

import recycler.BaseViewHolder;

import app.ui.util.ResultCallback;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;

import app.ui2.ClickDispatcher;

public final class DayHeaderViewHolder extends BaseViewHolder {
    public final TextView subtitleText;
    public final TextView timeText;
    public final View divider;
    public final TextView titleText;
    public BelsatroConventionDayData dayData;
    public ResultCallback clickListener;

    public DayHeaderViewHolder(View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.belsatro_convention_text_item_day_header_title);
        this.subtitleText = itemView.findViewById(R.id.belsatro_convention_text_item_day_header_subtitle);
        this.timeText = itemView.findViewById(R.id.belsatro_convention_text_item_day_header_time);
        this.divider = itemView.findViewById(R.id.belsatro_convention_view_item_day_header_divider);
        // The divider starts invisible. ConventionResultCallback also hides it on every header
        // while a search term is set.
        this.divider.setVisibility(View.INVISIBLE);
        itemView.setOnClickListener(new ClickDispatcher(this, 11));
    }
}
