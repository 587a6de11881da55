package com.belsatro.sdk.activity.favourite;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

import app.ui2.ClickDispatcher;

import util.StringUtils;

import app.ui.util.ResultCallback;

import app.favourite.FavouriteStatusCallback;

/**
 * Image button that shows and stores the favourite state of one item, identified by itemId and
 * itemType.
 */
public class BelsatroFavouriteView extends AppCompatImageView {

    public String itemId; // Item id
    public String itemType; // Item type
    /**
     * Null means the state has not been loaded yet, so the first update always applies.
     */
    public Boolean favourited = null; // Favourite state

    // Callbacks
    public ResultCallback statusListener; // Get called when the favourite state changes, bool = favorite state

    public static final int DEFAULT_STATE = 0;

    public BelsatroFavouriteView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        setImageResource(2131230898);
        setOnClickListener(new ClickDispatcher(this, 14));
    }

    /* UI Methods */

    /**
     * Loads the favourite state of the item from the database.
     * Shows the fallback icon when the item id or type is missing.
     */
    public final void loadFavourite() {
        if(!StringUtils.isEmpty(itemId) && !StringUtils.isEmpty(itemType)) { // Both the id and the type are needed for the lookup
            BelsatroRealmHelper.read(new FavouriteStatusCallback(this, 0)).onResult(new FavouriteStatusCallback(this, 1)).runTransactionAsync();
            return;
        }

        setImageResource(2131230897);
    }

    /**
     * Updates the visuals of the component and notifies the listener
     *
     * @param state Favourite status
     */
    public final void updateFavourite(Boolean state) {
        // A null state counts as not favourited and skips the equality check, so the listener is
        // still notified.
        if(state == null) state = false;
        else if(favourited != null && favourited == state) {
            return; // No point updating if nothing changes
        }
        this.favourited = state;
        // The unfavourited icon is the same one set in the constructor.
        setImageResource(favourited ? 2131230894 : 2131230898);

        if(statusListener != null) statusListener.onResult(favourited);
    }

    /* Builder methods */

    public void setOnStatusChangedListener(ResultCallback statusListener) {
        this.statusListener = statusListener;
    }

}
