package com.belsatro.shop;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing (com.android.billingclient, not served here): the store account
 * owns nothing, so every product answers "not purchased". Only a test's own call to
 * recordPurchase gives the account a purchase.
 */
public final class PlayBilling {
    private static final Map<String, String> TOKENS_BY_PRODUCT = new HashMap<>();

    private PlayBilling() {
    }

    /** Test only: the account buys the product; returns the purchase token. */
    public static synchronized String recordPurchase(String productId) {
        String token = UUID.randomUUID().toString();
        TOKENS_BY_PRODUCT.put(productId, token);
        return token;
    }

    /** The token of the account's purchase of the product, or null when it owns none. */
    public static synchronized String getPurchaseToken(String productId) {
        return productId == null ? null : TOKENS_BY_PRODUCT.get(productId);
    }

    public static synchronized boolean hasPurchaseToken(String token) {
        return token != null && TOKENS_BY_PRODUCT.containsValue(token);
    }

    public static synchronized void clear() {
        TOKENS_BY_PRODUCT.clear();
    }
}
