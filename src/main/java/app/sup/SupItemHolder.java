/*
 * Holds one row of a SUP list: the SUP id, its thumbnail and title views, and two click targets
 * that both open that SUP. Constructing a holder also refreshes the profile from the database,
 * with a callback tied to this holder.
 */
package app.sup;

import android.view.View;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import app.sdk.task.AppDataInterceptTask;
import recycler.BaseViewHolder;
import data.loader.CacheEntry;
import data.loader.CacheFactory;

public final class SupItemHolder extends BaseViewHolder {

    public static final int ZERO = 0;
    /**
     * Fixed at construction, so clicks always open this id even if the row is later bound to other
     * data.
     */
    public final String supId;
    public final BelsatroModifiableImageView thumbnail;
    public final TextView titleView;

    public SupItemHolder(View itemView, String supId) {
        super(itemView);
        this.supId = supId;
        this.thumbnail = (BelsatroModifiableImageView) itemView.findViewById(R.id.thumbnail);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        itemView.findViewById(R.id.edit).setOnClickListener(new SupLinkClickListener(this, 0));
        itemView.findViewById(R.id.root_layout).setOnClickListener(new SupLinkClickListener(this, 1));
        CacheEntry myProfileHelper = CacheFactory.myProfileHelper();
        myProfileHelper.dataCallback = new AppDataInterceptTask(this, 4);
        myProfileHelper.refreshFromDatabase(true);
    }
}
