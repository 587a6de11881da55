/*
 * Builds price text for a shop package held in a DataHolder, the mode choosing between a fully
 * formatted price and only the currency part.
 */
package app.contest;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import state.DataHolder;
import util.StringUtils;

public final class PriceTextProvider implements TextProvider {

    public final int mode;
    public final DataHolder shopHolder;

    public PriceTextProvider(DataHolder holder, int mode) {
        this.mode = mode;
        this.shopHolder = holder;
    }

    @Override
    public String get() {
        String s = "";
        DataHolder holder = shopHolder;
        switch(mode) {
            case 0: {
                BelsatroShopPackage p = (BelsatroShopPackage) holder.shopPackage;
                if (p != null && holder.shopData != null) {
                    // The stored price is divided by 100 before formatting, e.g. 499 becomes 4.99;
                    // if the package or the shop data is null, the empty string is returned.
                    double price = (double) p.getPrice() / 100d;
                    s = ((BelsatroShopData) holder.shopData).formatPrice(price);
                }
                break;
            }
            // Any mode other than 0 lands here.
            default: { // just currency
                BelsatroShopPackage p = (BelsatroShopPackage) holder.shopPackage;
                if (p != null) {
                    String price = p.getPriceString();
                    if (!StringUtils.isEmpty(price)) {
                        // Strips every digit and dot from the price string, e.g. "$4.99" becomes
                        // "$"; any other character, such as a comma or space, survives.
                        price = price.replaceAll("\\d|\\.", "");
                        return price;
                    }
                }
                // still here, fallback
                BelsatroShopData s2 = (BelsatroShopData) holder.shopData;
                // Reached when there is no package or its price string is empty; without shop data
                // as well, the result stays the empty string.
                if(s2 != null) {
                    s = s2.getCurrencySymbol();
                }
                break;
            }
        }
        return s;
    }

}
