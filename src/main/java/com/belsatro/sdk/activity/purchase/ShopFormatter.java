/*
 * Fills the participant_title, contest_title, user_name, price and currency_symbol wildcards in
 * shop texts through BelsatroShopFragment.replaceWildcards. Each wildcard is a lambda that reads
 * this object's fields, or the stored profile, when format runs. Participant and contest data set
 * after construction therefore still apply to later calls. Missing titles and a missing user name
 * fall back to fixed words, while price and currency become empty without a shop.
 */
package com.belsatro.sdk.activity.purchase;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;

import java.util.HashMap;
import java.util.Map;

public final class ShopFormatter implements BelsatroShopFragment.WildcardFormatter {

    private final Map<String, BelsatroShopFragment.ShopWildcard> wildcards;
    private BelsatroContestData contestData;
    private BelsatroContestParticipant participant;
    private BelsatroShop shop;
    private BelsatroShopPackage shopPackage;

    public ShopFormatter(BelsatroShop shop, BelsatroShopPackage shopPackage) {
        // The map is built before shop and shopPackage are assigned; this works because the
        // lambdas read those fields only when called.
        this.wildcards = new HashMap<>();
        this.wildcards.put("participant_title", new BelsatroShopFragment.ShopWildcard() {
            @Override
            public String get() {
                String title = participant != null ? participant.getTitle() : null;
                return title == null ? "participant" : title;
            }
        });
        this.wildcards.put("contest_title", new BelsatroShopFragment.ShopWildcard() {
            @Override
            public String get() {
                String title = contestData != null ? contestData.getTitle() : null;
                return title == null ? "title" : title;
            }
        });
        this.wildcards.put("user_name", () -> {
            BelsatroMyProfile profile = BelsatroSDK.getMyProfile().getData();
            String name = profile != null ? profile.getFullName() : null;
            return name == null ? "user" : name;
        });
        this.wildcards.put("price", () -> {
            final BelsatroShopPackage p = ShopFormatter.this.shopPackage;
            if (p == null || ShopFormatter.this.shop == null) {
                return "";
            }
            // The stored price is divided by 100 before the shop formats it, e.g. 499 becomes
            // 4.99.
            final double price = p.getPrice() / 100.0;
            return ShopFormatter.this.shop.formatPrice(price);
        });
        this.wildcards.put("currency_symbol", () -> {
            final BelsatroShop s = ShopFormatter.this.shop;
            if (s == null) {
                return "";
            }
            // A null symbol is turned into an empty string by replaceWildcards.
            return s.getCurrency_symbol();
        });

        this.shop = shop;
        this.shopPackage = shopPackage;
    }

    @Override
    public String format(String originalText) {
        return BelsatroShopFragment.replaceWildcards(originalText, wildcards);
    }

    /**
     * The setters return this so they can be chained after the constructor.
     */
    public ShopFormatter setParticipant(BelsatroContestParticipant participant) {
        this.participant = participant;
        return this;
    }

    public ShopFormatter setContestData(BelsatroContestData contestData) {
        this.contestData = contestData;
        return this;
    }
}
