/*
 * Holds the views of one purchase row and wires up its two click targets. Tapping the row toggles
 * an expanded section that shows the order ID, and the action button starts a pending-purchase
 * check. Both go through RowClickListener, with action codes 0 and 1. Static labels are filled
 * once here, while bindItem fills the values for each purchase.
 */
package app.purchasehistory;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.view.contest.BelsatroVoteCountStar;

import recycler.BaseViewHolder;
import belsatro.sdk.core.BelsatroSdk;

public final class PurchaseViewHolder extends BaseViewHolder {

    /**
     * Kept only so that click handlers have a path to the adapter.
     */
    public final PurchaseQueryTask queryTask;
    public final Button actionButton;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView statusView;
    public final TextView countView;
    public final BelsatroImageView imageView;
    public final TextView participantLabel;
    public final View detailsRow;
    public final View confirmRow;
    public final BelsatroVoteCountStar starView;

    /**
     * Collapsible section toggled by a row click; bindItem never changes its visibility.
     */
    public final View expandView;
    public final TextView orderIdView;

    public PurchaseViewHolder(View view, PurchaseQueryTask queryTask) {
        super(view);
        this.queryTask = queryTask;
        view.setOnClickListener(new RowClickListener(this, 0));

        titleView = view.findViewById(R.id.text_view_title);
        dateView = view.findViewById(R.id.text_view_date);
        imageView = view.findViewById(R.id.image_view_image);
        participantLabel = view.findViewById(R.id.text_view_participant_count_label);
        // Default label; bindItem overwrites it for every bound row.
        participantLabel.setText(BelsatroSdk.getStringRes(R.string.participant) + ":");
        detailsRow = view.findViewById(R.id.layout_details_row);
        countView = view.findViewById(R.id.text_view_count);
        TextView statusLabel = view.findViewById(R.id.text_view_status_label);
        statusLabel.setText(BelsatroSdk.getStringRes(R.string.status) + ":");
        statusView = view.findViewById(R.id.text_view_status);
        starView = view.findViewById(R.id.icon_star);

        confirmRow = view.findViewById(R.id.layout_confirm_progress_row);
        actionButton = view.findViewById(R.id.button_action);
        actionButton.setOnClickListener(new RowClickListener(this, 1));

        TextView orderIDLabel = view.findViewById(R.id.text_view_order_id_label);
        orderIDLabel.setText(BelsatroSdk.getStringRes(R.string.order_id) + ":");
        expandView = view.findViewById(R.id.layout_expanded_content_row);
        orderIdView = view.findViewById(R.id.text_view_order_id_value);
    }

}
