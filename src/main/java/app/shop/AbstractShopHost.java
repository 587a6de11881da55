/*
 * Abstract view holder base whose constructor passes null to the superclass.
 */
package app.shop;

import recycler.BaseViewHolder;

public abstract class AbstractShopHost extends BaseViewHolder {

    public static final int DEFAULT_LEVEL = 0;

    protected AbstractShopHost() {
        super(null);
    }
}
