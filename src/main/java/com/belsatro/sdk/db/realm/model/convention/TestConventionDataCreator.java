/*
 * Builds a fake convention with days, venues, search terms and randomly generated time slots, and
 * writes it to Realm or removes it again. createTestData and deleteTestData each run an
 * asynchronous Realm transaction that calls createTestDataBody or deleteTestDataBody, and the
 * create body stores what getConvention and then getTimeSlots return. All times come from the
 * current local time, starting at DAY_START_HOUR today, and each day runs until DAY_END_HOUR on
 * the next calendar day. Venue ids, day ids and search terms come from the same formulas in the
 * convention and in the slots, which is what ties a slot to its venue and day.
 */
package com.belsatro.sdk.db.realm.model.convention;

import static belsatro.sdk.core.BelsatroSdk.getBooleanRes;
import static belsatro.sdk.core.BelsatroSdk.getStringRes;

import android.graphics.Color;

import logging.Logger2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TestConventionDataCreator {

    private static final String TAG = "TestConventionDataCreator";

    public static final String CONVENTION_TEST_KEY = "test";
    private static final int DAY_START_HOUR = 10;
    /**
     * When true, a day ends at DAY_END_HOUR on the next calendar day; when false, it ends at 23:59
     * on its own date.
     */
    private static final boolean DAY_START_ON_DIFFERENT_DAY = true;
    /**
     * With DAY_START_ON_DIFFERENT_DAY this falls on the morning after the start, so day 0 runs
     * from 10:00 today to 03:00 tomorrow.
     */
    public static final int DAY_END_HOUR = 3;
    private static final int TEST_DAY_COUNT = 2;
    private static final int TEST_VENUE_COUNT = 15;
    private static final int SEARCH_COUNT = 10;

    /**
     * Read once when the class is initialised; it decides which image keys the generated slots
     * get.
     */
    private static final boolean IS_TEST_SERVER = getBooleanRes(R.bool.cc_istest);

    /**
     * Fixed pool "Test-0" to "Test-9", shared by the convention's search helps and each slot's
     * random subset, so every slot term is also a convention term.
     */
    private static final List<String> SEARCH_TERMS = new ArrayList<>();
    static {
        for(int i = 0; i < SEARCH_COUNT; i++) {
            SEARCH_TERMS.add("Test-"+i);
        }
    }

    /**
     * Returns at once; the data is written in Realm's async transaction and the listener is passed
     * to onAfterTransaction. A second call for a stored key changes nothing because of the check
     * in createTestDataBody.
     */
    public static void createTestData(String conventionKey, BelsatroRealmHelper.OnAfterTransactionListener onAfterTransactionListener) {
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> createTestDataBody(conventionKey, realm))
            .onAfterTransaction(onAfterTransactionListener)
            .runTransactionAsync();
    }

    /**
     * Asynchronous like createTestData but with no completion callback.
     */
    public static void deleteTestData(String conventionKey) {
        BelsatroRealmHelper.transaction((Realm.Transaction) realm -> deleteTestDataBody(conventionKey, realm))
            .runTransactionAsync();
    }

    //region Get convention parts
    public static BelsatroConventionData getConvention(String conventionKey) {

        // The convention runs from today at DAY_START_HOUR to DAY_END_HOUR after TEST_DAY_COUNT
        // days: with 10, 2 and 3 that is today 10:00 to 03:00 two days later, the same instant the
        // last day from getDays ends.
        Calendar start = getDayStart(DAY_START_HOUR);
        Calendar end = getDayStart(DAY_START_HOUR);
        end.add(Calendar.DATE, TEST_DAY_COUNT);
        end.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);

        BelsatroConventionData belsatroConventionData = new BelsatroConventionData();
        belsatroConventionData.setKey(conventionKey);
        belsatroConventionData.setTitle("Test convention");
        belsatroConventionData.setStart(start.getTime());
        belsatroConventionData.setEnd(end.getTime());
        belsatroConventionData.setVenues(getVenues());
        belsatroConventionData.setDays(getDays());

        // Adds every pool term once and in order, unlike the random subsets given to slots.
        RealmList<BelsatroSearchHelp> searchHelpRealmList = new RealmList<>();
        for(int i = 0; i < SEARCH_COUNT; i++) {
            BelsatroSearchHelp searchHelp = new BelsatroSearchHelp();
            searchHelp.setTerm(SEARCH_TERMS.get(i));
            searchHelpRealmList.add(searchHelp);
        }
        belsatroConventionData.setSearchHelps(searchHelpRealmList);

        return belsatroConventionData;
    }

    /**
     * Gives "day-0", "day-1" and so on; getDays and getTimeSlots both use it, so a slot's day id
     * matches a day record's id.
     */
    private static String getDayID(int offset) {
        return String.format("day-%d", offset);
    }

    /**
     * Returns a new Calendar for today at startHour:00:00.000 in the default time zone, so callers
     * may change it freely.
     */
    public static Calendar getDayStart(int startHour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, startHour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    public static RealmList<BelsatroConventionDayData> getDays() {
        RealmList<BelsatroConventionDayData> list = new RealmList<>();

        Calendar day = getDayStart(DAY_START_HOUR);
        for(int i = 0; i < TEST_DAY_COUNT; i++) {
            // The same Calendar is shifted by i on each pass, so the offsets add up: day i starts
            // 0+1+...+i days after today, which for two days gives today and tomorrow.
            day.add(Calendar.DATE, i);

            String dayId = getDayID(i);

            BelsatroConventionDayData dayData = new BelsatroConventionDayData();
            dayData.setId(dayId);
            dayData.setTitle(dayId);
            dayData.setStart(day.getTime());

            // A separate Calendar, so moving the end leaves the start that the next pass builds on
            // untouched.
            Calendar endDay = Calendar.getInstance();
            endDay.setTime(day.getTime());

            if (DAY_START_ON_DIFFERENT_DAY) {
                endDay.add(Calendar.DATE, 1);
                endDay.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);
            } else {
                endDay.set(Calendar.HOUR_OF_DAY, 23);
                endDay.set(Calendar.MINUTE, 59);
                endDay.set(Calendar.SECOND, 59);
                endDay.set(Calendar.MILLISECOND, 0);
            }

            dayData.setEnd(endDay.getTime());
            list.add(dayData);
        }
        return list;
    }

    public static Calendar getEndTime (Calendar startOfSlot, int minutes) {
        Calendar endOfSlot = Calendar.getInstance();
        endOfSlot.setTimeInMillis(startOfSlot.getTimeInMillis());
        endOfSlot.add(Calendar.MINUTE, minutes);
        return endOfSlot;
    }

    private static BelsatroStyle getStyle(Integer bgColor, Integer textColor) {
        BelsatroStyle style = new BelsatroStyle();

        if(bgColor != null) {
            style.setBgColor(BelsatroUtil.color().colorToHex(bgColor));
        }

        if(textColor != null) {
            style.setTextColor(BelsatroUtil.color().colorToHex(textColor));
        }

        return style;
    }

    /**
     * Builds slots in memory only. For each day and venue it lays out up to ten back-to-back
     * slots, some delayed, cut off at the day's end.
     */
    public static List<BelsatroTimeSlotData> getTimeSlots(String conventionKey) {
        ArrayList<BelsatroTimeSlotData> rv = new ArrayList<>();
        Random random = new Random();

        int bgColor = BelsatroUtil.color().hexToColor("#8f8f8f");

        Calendar startDay = getDayStart(DAY_START_HOUR);
        for(int day = 0; day < TEST_DAY_COUNT; day++) {
            // Shifted cumulatively as in getDays, so slots fall on the same dates as the day
            // records.
            startDay.add(Calendar.DATE, day);
            startDay.set(Calendar.HOUR_OF_DAY, DAY_START_HOUR);
            startDay.set(Calendar.MINUTE, 0);

            Calendar endDay = Calendar.getInstance();
            endDay.setTime(startDay.getTime());

            if(DAY_START_ON_DIFFERENT_DAY) {
                endDay.add(Calendar.DATE, 1);
                endDay.set(Calendar.HOUR_OF_DAY, DAY_END_HOUR);
            } else {
                endDay.set(Calendar.HOUR_OF_DAY, 23);
            }
            endDay.set(Calendar.MINUTE, 0);

            String dayId = getDayID(day);

            for(int venue = 0; venue < TEST_VENUE_COUNT; venue++) {
                String venueId = String.valueOf(venue);

                // From 0 to 10 slots per venue, fewer if the day's end comes first.
                int slotCount = random.nextInt(11);
                Calendar startOfSlot = startDay;
                for(int slot = 0; slot < slotCount; slot++) {
                    // nextInt(10) > 7 holds only for 8 or 9, so about one slot in five is delayed
                    // by 30 to 150 minutes; durations are 30 to 210 minutes in 30-minute steps.
                    int delayAmount = random.nextInt(10) > 7 ? (random.nextInt(5) + 1) * 30 : 0;
                    int durationInMin = (random.nextInt(7) + 1) * 30;
                    startOfSlot.add(Calendar.MINUTE, delayAmount);

                    // Once a start reaches the day's end, this slot and all later ones for the
                    // venue are dropped.
                    if(startOfSlot.getTimeInMillis() >= endDay.getTimeInMillis()) {
                        break;
                    }

                    Calendar endOfSlot = Calendar.getInstance();
                    endOfSlot.setTimeInMillis(startOfSlot.getTimeInMillis());
                    endOfSlot.add(Calendar.MINUTE, durationInMin);

                    // Clamps a slot that would run past the end: a 02:30 start with 90 minutes
                    // ends at 03:00, not 04:00, and the next slot then stops at the check above.
                    if(endOfSlot.getTimeInMillis() > endDay.getTimeInMillis()) {
                        endOfSlot.setTime(endDay.getTime());
                    }

                    BelsatroTimeSlotData slotData = new BelsatroTimeSlotData();
                    // Pattern conventionKey-venue-slot-day, such as "test-3-2-1"; the slot index
                    // restarts for each venue and day, so keys are distinct within one call.
                    slotData.setKey(String.format("%s-%s-%d-%d", conventionKey, venueId, slot, day));
                    slotData.setConventionKey(conventionKey);
                    slotData.setVenueID(venueId);
                    slotData.setTitle(String.format("title: %s day: %d", slot, day));

                    if(random.nextBoolean()) {
                        slotData.setDescription(getStringRes(R.string.cc_test_lorem_ipsum));
                    }

                    slotData.setStart(startOfSlot.getTime());
                    slotData.setEnd(endOfSlot.getTime());

                    slotData.setDayId(dayId);

                    BelsatroImageData imageData = new BelsatroImageData();

                    // Six equally likely cases; with IS_TEST_SERVER, cases 0 to 2 share one key
                    // and cases 3 to 5 set none, yet the image object is attached either way.
                    switch (random.nextInt(6)) {
                        case 0:
                            if(IS_TEST_SERVER) {
                                imageData.setKey("923b40ba-7772-11ec-9fd0-f5d0537d3686");
                            } else {
                                imageData.setKey("a2b29851-9aff-11ec-88d9-bd659292eb4b");
                            }
                            break;
                        case 1:
                            if(IS_TEST_SERVER) {
                                imageData.setKey("923b40ba-7772-11ec-9fd0-f5d0537d3686");
                            } else {
                                imageData.setKey("a26763fa-9aff-11ec-a46e-29022f42dd79");
                            }
                            break;
                        case 2:
                            if(IS_TEST_SERVER) {
                                imageData.setKey("923b40ba-7772-11ec-9fd0-f5d0537d3686");
                            } else {
                                imageData.setKey("a258c05c-9aff-11ec-bae1-29022f42dd79");
                            }
                            break;
                        case 3:
                            if(!IS_TEST_SERVER) {
                                imageData.setKey("a21d80b5-9aff-11ec-8f90-29022f42dd79");
                            }
                            break;
                        case 4:
                            if(!IS_TEST_SERVER) {
                                imageData.setKey("a20e98a6-9aff-11ec-b4a0-29022f42dd79");
                            }
                            break;
                        case 5:
                            if(!IS_TEST_SERVER) {
                                imageData.setKey("a1d799f0-9aff-11ec-98fa-29022f42dd79");
                            }
                            break;
                    }

                    slotData.setImage(imageData);

                    // Every slot shares the grey background computed once above, with white text.
                    slotData.setStyle(getStyle(bgColor, Color.WHITE));

                    // Terms are drawn at random and repeats are skipped rather than drawn again,
                    // so a slot can end up with fewer terms than draws, or none.
                    Set<String> usedSearchTerms = new HashSet<>();
                    RealmList<BelsatroSearchHelp> searchTerms = new RealmList<>();
                    for(int i = 0; i < random.nextInt(SEARCH_COUNT); i++) {
                        String term = SEARCH_TERMS.get(random.nextInt(SEARCH_COUNT));
                        if(usedSearchTerms.contains(term)) {
                            continue;
                        }
                        usedSearchTerms.add(term);
                        BelsatroSearchHelp searchHelp = new BelsatroSearchHelp();
                        searchHelp.setTerm(term);
                        searchTerms.add(searchHelp);
                    }
                    slotData.setSearchHelps(searchTerms);

                    rv.add(slotData);

                    // The next slot in this venue starts where this one ended, plus any delay, so
                    // one venue's slots never overlap.
                    startOfSlot = endOfSlot;
                }
            }
        }
        return rv;
    }

    /**
     * Ids "0" to "14" match the venueId strings given to slots in getTimeSlots.
     */
    private static RealmList<BelsatroVenueData> getVenues() {
        RealmList<BelsatroVenueData> venues = new RealmList<>();

        for(int i = 0; i < TEST_VENUE_COUNT; i++) {
            BelsatroVenueData venueData = new BelsatroVenueData();
            venueData.setId(String.valueOf(i));
            venueData.setTitle("Venue: " +i);
            venueData.setDescription(getStringRes(R.string.cc_test_lorem_ipsum));
            venues.add(venueData);
        }
        return venues;
    }
    //endregion

    public static void createTestDataBody(String conventionKey, Realm realm) {
        // Returns early when a convention with this key is stored, so repeated calls do not
        // regenerate slots with new random content.
        if (realm.where(BelsatroConventionData.class).equalTo("key", conventionKey).findFirst() != null) {
            Logger2.d(TAG, "convention test data already created");
            return;
        }
        // Needs an open write transaction, which the async helpers above supply;
        // copyToRealmOrUpdate overwrites stored objects whose primary key matches.
        realm.copyToRealmOrUpdate(getConvention(conventionKey));
        realm.copyToRealmOrUpdate(getTimeSlots(conventionKey));
    }

    public static void deleteTestDataBody(String conventionKey, Realm realm) {
        // Deletes by key in both tables, so slots go even if their convention row is already gone.
        realm.where(BelsatroConventionData.class).equalTo("key", conventionKey).findAll().deleteAllFromRealm();
        realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", conventionKey).findAll().deleteAllFromRealm();
    }
}
