/*
 * Opens one shop screen from its arguments: it reads the shop key, starts a lifecycle-bound
 * analytics event, loads the shop through the SDK and places a type-specific child fragment into
 * the shop container. The child comes from the configured content factory when the factory
 * supplies one, and otherwise from a built-in shop fragment. An unrecognised type falls back to
 * the content named by the error internal URL argument, and a missing shop or a load error reports
 * a network error. The static helpers replace {key} wildcards in shop texts and are shared with
 * ShopFormatter.
 */
package com.belsatro.sdk.activity.purchase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroContentFragment;
import com.belsatro.sdk.activity.content.BelsatroContentFragmentAdapter;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.content.factory.BelsatroContentFragmentFactory;
import com.belsatro.sdk.activity.purchase.multi.BelsatroMultiItemShopFragment;
import com.belsatro.sdk.activity.purchase.single.BelsatroSingleItemShopFragment;
import com.belsatro.sdk.activity.purchase.subscription.BelsatroSubscriptionFragment;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShop;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.util.Map;
import java.util.regex.Matcher;

public class BelsatroShopFragment extends BelsatroContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.belsatro_shop_fragment, container, false);
        // The loading phase stays visible until a loaded shop switches to the content phase.
        analyticsContestOpen();
        startLoadingPhase();
        updateContent();
        return layout;
    }

    private void analyticsContestOpen() {
        Bundle intent = getArguments();
        // Without arguments or a shop key no event is sent; the contest and participant keys may
        // be null and are passed on as they are.
        if (intent == null) {
            return;
        }

        String shopKey = intent.getString("intent_shop_key", null);
        if (TextUtils.isEmpty(shopKey)) {
            w("Unable to make analytics, ShopData is null");
            return;
        }

        String contestKey = intent.getString("intent_contest_key", null);
        String participantKey = intent.getString("intent_participant_key", null);
        BelsatroAnalytic.event("shop")
                .setAction("open", "close")
                .addData("key", shopKey)
                .addData("contest", contestKey)
                .addData("participant", participantKey)
                .startObservingLifecycle(this);
    }

    private void showShopError() {
        invokeNetworkError(404);
    }

    @Override
    protected void updateContent(BelsatroScreenActivity activity, Bundle intent) {
        final String shopKey = intent.getString("intent_shop_key", null);
        // An empty key returns without loading, so the loading phase stays on screen.
        if (TextUtils.isEmpty(shopKey)) {
            return;
        }
        d("open Shop[%s]", shopKey);
        BelsatroSDK.shop().getShop(shopKey)
                .onData((BelsatroShop shop) -> {
                    if (shop != null) {
                        startContentPhase();

                        Fragment contentFragment = prepareShopFragment(shop);
                        if (contentFragment == null) {
                            // unknown shop type: fall back to the configured error content
                            LinkEngine engine = BelsatroUtil.link(intent.getString("intent_error_internal_url"));
                            String type = engine.getType();
                            engine.updateDataFromUrl(intent);
                            // The copy is taken after updateDataFromUrl has run on the arguments,
                            // so it carries whatever that call added.
                            Bundle errorArgs = new Bundle(intent);
                            contentFragment = BelsatroContentFragmentAdapter.makeContentFragment(getContext(), type, errorArgs);
                            if (contentFragment != null) {
                                contentFragment.setArguments(errorArgs);
                            }
                        }
                        replaceFragment(R.ViewIds.belsatro_shop_fragment_container, contentFragment, false);
                    } else {
                        showShopError();
                    }
                })
                .onError((errorCode, message) -> showShopError())
                .load();
    }

    private Fragment prepareShopFragment(BelsatroShop shop) {
        Fragment currentFragment = null;
        final String type = shop.getShop_type();
        BelsatroContentFragmentFactory factory = BelsatroSettings.factory().getContentFactory();
        Bundle args = new Bundle();
        args.putString("intent_internal_url", String.format("belsatro://%s/%s", type, shop.getShop_key()));
        if ("single_permanent_item".equals(type)) {
            if (factory != null) {
                currentFragment = factory.makeContentFragment(getContext(), "single_permanent_item", args);
            }
            if (currentFragment == null) {
                currentFragment = new BelsatroSingleItemShopFragment();
            }
        } else if ("subscriptions".equals(type)) {
            if (factory != null) {
                currentFragment = factory.makeContentFragment(getContext(), "subscriptions", args);
            }
            if (currentFragment == null) {
                currentFragment = new BelsatroSubscriptionFragment();
            }
        } else if ("permanent_items".equals(type) || "participant_vote".equals(type)) {
            if (factory != null) {
                currentFragment = factory.makeContentFragment(getContext(), "participant_vote", args);
            }
            if (currentFragment == null) {
                currentFragment = new BelsatroMultiItemShopFragment();
            }
        }
        if (currentFragment != null) {
            // The chosen fragment receives this fragment's arguments, replacing the args that were
            // passed to the factory.
            currentFragment.setArguments(getArguments());
        }
        return currentFragment;
    }


    /**
     * Replaces every {key} in the text with its wildcard's current value, e.g. "Vote for
     * {participant_title}" with that wildcard returning "Team A" gives "Vote for Team A". A null
     * value becomes empty, quoteReplacement keeps $ and \ in values literal, and null text returns
     * null. HashMap order is not fixed, so a value that itself contains {other} may or may not be
     * replaced by a later entry.
     */
    public static String replaceWildcards(String text, Map<String, ShopWildcard> wildcards) {
        if (text == null) {
            return null;
        }
        for (Map.Entry<String, ShopWildcard> entry : wildcards.entrySet()) {
            final String replacementString = entry.getValue().get();
            text = text.replaceAll(addCurlyAndEscape(entry.getKey()), replacementString == null ? "" : Matcher.quoteReplacement(replacementString));
        }
        return text;
    }

    private static String addCurlyAndEscape(String entryKey) {
        if (entryKey == null) {
            return null;
        }
        // The key itself is not escaped, so characters with regex meaning in a key act as regex
        // syntax.
        return "\\{" + entryKey + "\\}";
    }

    /**
     * Read at each replacement, so the value reflects state at format time.
     */
    public interface ShopWildcard {
        String get();
    }

    public interface WildcardFormatter {
        String format(String originalText);
    }
}
