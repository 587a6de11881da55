/*
 * Finds the earliest upcoming favourite time slot of a convention and shows it on the notification
 * settings view. runTransaction runs the Realm query and stores the slot's venue on the view.
 * onTransactionResult receives the copied slot and fills the next-timeslot label. It either
 * animates the card to the new slot or binds and shows it directly. With no slot, the label and
 * card are both hidden.
 */
package app.convention;

import android.view.View;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;

import logging.Logger2;
import app.callback.ColorUtils;
import belsatro.sdk.core.BelsatroSdk;
import app.core.tasks.RatingSetup;
import util.StringUtils;

public final class NextTimeSlotTransaction implements BelsatroRealmHelper.BelsatroTransaction, BelsatroRealmHelper.TransactionResultListener {
    public final ConventionNotificationSettingsView settingsView;

    public NextTimeSlotTransaction(ConventionNotificationSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    @Override // TransactionResultListener
    public final void onTransactionResult(Object data) {
        BelsatroTimeSlotData timeSlot = (BelsatroTimeSlotData) data;

        ConventionNotificationSettingsView settingsView = this.settingsView;
        if (timeSlot != null) {
            Logger2.log("C-ConNotiSettings", "next timeslot: %s", 0, false, BelsatroUtil.time().formatDateAndTime(timeSlot.getStart()));
        } else {
            Logger2.error("C-ConNotiSettings", "No future timeslot");
        }

        if (timeSlot != null) {
            settingsView.timeLabel.setText(BelsatroSdk.getStringRes(R.string.belsatro_notification_settings_next_timeslot) + " " + BelsatroUtil.time().formatDayOfWeek(timeSlot.getStart()) + " " + BelsatroUtil.time().formatDate(timeSlot.getStart()));
            // The card is animated only when it is already showing and holds no slot or a
            // different one. The RatingSetup built with the view and slot is handed to
            // animateCard. Otherwise the card is bound at once and both views are made visible.
            if (settingsView.cardView.getVisibility() != View.GONE && (settingsView.cardAnimator.timeSlot == null || !timeSlot.getKey().equals(settingsView.cardAnimator.timeSlot.getKey()))) {
                settingsView.animateCard(false, new RatingSetup(18, settingsView, timeSlot));
            } else {
                settingsView.cardAnimator.bindWithImage(timeSlot, settingsView.venue, "order_time");
                settingsView.timeLabel.setVisibility(View.VISIBLE);
                settingsView.cardView.setVisibility(View.VISIBLE);
            }
        } else {
            settingsView.timeLabel.setVisibility(View.GONE);
            settingsView.cardView.setVisibility(View.GONE);
        }
    }

    @Override // BelsatroRealmHelper.BelsatroTransaction
    public final Object runTransaction(Realm realm) {
        ConventionNotificationSettingsView settingsView = this.settingsView;
        RealmQuery<BelsatroTimeSlotData> query = realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", settingsView.conventionKey);
        RealmResults<BelsatroFavouriteData> results = realm.where(BelsatroFavouriteData.class).findAll();

        // Sized to every favourite; an entry that comes back null leaves its element null.
        String[] favouriteArticles = new String[results.size()];

        for (int i = 0; i < results.size(); i++) {
            BelsatroFavouriteData favourite = results.get(i);

            if (favourite != null) {
                favouriteArticles[i] = favourite.getKey();
            }
        }

        Date now = BelsatroUtil.time().getDateNow();

        // Matches this convention's slots that start after now and whose own key or articleKey is
        // among the favourite keys. Sorting ascending makes findFirst return the earliest.
        query.greaterThan("start", now)
                .beginGroup()
                .in("key", favouriteArticles)
                .or()
                .in("articleKey", favouriteArticles)
                .endGroup();

        BelsatroTimeSlotData nextSlot = query.sort("start", Sort.ASCENDING)
            .findFirst();

        if (nextSlot != null) {
            String venueKey = nextSlot.getVenueID();

            if (!StringUtils.isEmpty(venueKey)) {
                BelsatroVenueData venue = ColorUtils.findFirst(realm, BelsatroVenueData.class, "id", venueKey);

                if (venue != null) {
                    // The venue is set on the view during the transaction, before the result is
                    // delivered. When no venue is found, any venue set earlier stays in place.
                    settingsView.venue = realm.copyFromRealm(venue);
                }
            }
        }

        // Returns an unmanaged copy of the slot, or null when nothing is upcoming.
        return nextSlot != null ? realm.copyFromRealm(nextSlot) : null;
    }
}
