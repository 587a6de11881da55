/*
 * Abstract view holder base whose constructor also passes null to the superclass.
 */
package app.shop;

import recycler.BaseViewHolder;

public abstract class AbstractShopHostAlt extends BaseViewHolder {

    public static final int DEFAULT_LEVEL = 0;

    protected AbstractShopHostAlt() {
        super(null);
    }
}
