/*
 * Holds one subscription offer's price, both in micros and as display text, its Play id and an ISO
 * 8601 period such as P1M, all set through chained setters. The period string feeds two
 * derivations: getDurationString turns it into a localized label from the SDK's resources, and
 * getSubscriptionPeriod turns it into an approximate length in milliseconds. Both parse the string
 * the same way and recognize only the Y, M and W units.
 */
package com.belsatro.sdk.service.purchase;

import com.belsatro.sdk.R;
import belsatro.sdk.core.BelsatroSdk;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ShopSubscriptionData {

    private String iso8601Duration;
    private long priceMicros;
    private String priceString;
    private String playId;

    public ShopSubscriptionData() {
    }


    public String getDurationString() {
        return getDurationString(iso8601Duration);
    }

    private static String getDurationString(String iso8601Duration) {
        // Drops the leading P and the trailing unit letter, so P3M gives amount 3 and unit M. A
        // null string throws here, and parseInt throws when no digits sit between the two.
        int amount = Integer.parseInt(iso8601Duration.substring(1, iso8601Duration.length() - 1));
        char timeUnit = iso8601Duration.charAt(iso8601Duration.length() - 1);
        switch (timeUnit) {
            case 'Y':
                // A single year uses its own string resource, while other amounts use the plural
                // resource; P2Y, for example, passes 2 as both the quantity and the format
                // argument.
                if (amount == 1) {
                    return BelsatroSdk.getStringRes(R.string.belsatro_time_year);
                } else {
                    return BelsatroSdk.getContext().getResources().getQuantityString(R.plurals.belsatro_years, amount, amount);
                }
            case 'M':
                return BelsatroSdk.getContext().getResources().getQuantityString(R.plurals.belsatro_months, amount, amount);
            case 'W':
                return BelsatroSdk.getContext().getResources().getQuantityString(R.plurals.belsatro_weeks, amount, amount);
            // Any other unit, such as D for days, yields null.
            default:
                return null;
        }
    }

    public String getPlayId() {
        return playId;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getPriceString() {
        return priceString;
    }

    /**
     * Returns the period as milliseconds from epoch zero, so P2W gives 14 days, which is
     * 1,209,600,000 ms.
     */
    public long getSubscriptionPeriod() {
        return durationToDate(iso8601Duration).getTime();
    }

    public ShopSubscriptionData setIso8601Duration(String iso8601Duration) {
        this.iso8601Duration = iso8601Duration;
        return this;
    }

    public ShopSubscriptionData setPlayId(String playId) {
        this.playId = playId;
        return this;
    }

    public ShopSubscriptionData setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
        return this;
    }

    public ShopSubscriptionData setPriceString(String priceString) {
        this.priceString = priceString;
        return this;
    }

    private static Date durationToDate(String iso8601Duration) {

        int amount = Integer.parseInt(iso8601Duration.substring(1, iso8601Duration.length() - 1));
        char timeUnit = iso8601Duration.charAt(iso8601Duration.length() - 1);
        // Starting from epoch zero means an unrecognized unit leaves the result at 0 ms.
        Date dateToReturn = new Date(0);
        switch (timeUnit) {
            case 'Y':
                // Calendar lengths are approximated with fixed day counts of 365 per year, 30 per
                // month and 7 per week. The multiplication is done in long, so P12M gives
                // 31,104,000,000 ms without overflowing an int.
                dateToReturn.setTime(TimeUnit.DAYS.toMillis(365) * amount);
                break;
            case 'M':
                dateToReturn.setTime(TimeUnit.DAYS.toMillis(30) * amount);
                break;
            case 'W':
                dateToReturn.setTime(TimeUnit.DAYS.toMillis(7) * amount);
                break;
        }
        return dateToReturn;
    }
}
