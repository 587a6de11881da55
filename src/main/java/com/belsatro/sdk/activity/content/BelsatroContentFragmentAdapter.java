/*
 * Pages a single content fragment, chosen by content type, inside BelsatroScreenActivity. An
 * optional close page sits in front when swipe-to-close is on. setScreenData resolves the real
 * type for "screen" links and then applies per-type activity settings (toolbar, full screen, soft
 * input mode, done button), deciding swipe-to-close as part of that. getItem builds the fragment
 * through makeContentFragment: a configured factory comes first, then the built-in switch. If
 * neither yields a fragment, it retries once with the fallback URL stored in the Bundle. Each
 * created fragment is registered as a content listener on the activity.
 */
package com.belsatro.sdk.activity.content;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.article.BelsatroArticleFragment;
import com.belsatro.sdk.activity.content.factory.BelsatroContentFragmentFactory;
import com.belsatro.sdk.activity.content.image.BelsatroImageFragment;
import com.belsatro.sdk.activity.content.image.upload.SelectBelsatroImageFragment;
import com.belsatro.sdk.activity.content.share.ShareFragmentBelsatro;
import com.belsatro.sdk.activity.content.survey.BelsatroSurveyFragment;
import com.belsatro.sdk.activity.contest.BelsatroContestFragment;
import com.belsatro.sdk.activity.contest.create.EditContestParticipantFragment;
import com.belsatro.sdk.activity.contest.vote.controls.BelsatroParticipantFragment;
import com.belsatro.sdk.activity.feed.BelsatroFeedFragment;
import com.belsatro.sdk.activity.image.upload.BelsatroUploadImageFragment;
import com.belsatro.sdk.activity.purchase.BelsatroShopFragment;
import com.belsatro.sdk.activity.sup.BelsatroSUPFragment;
import com.belsatro.sdk.activity.video.BelsatroVideoFragment;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.service.purchase.history.BelsatroPurchaseHistoryFragment;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.click.BelsatroCloseContentFragment;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.lang.ref.WeakReference;

public class BelsatroContentFragmentAdapter extends FragmentPagerAdapter {

    private static final String SCREEN = "screen";
    /**
     * Held weakly so the adapter does not keep the activity alive; each use checks for a cleared
     * reference.
     */
    private final WeakReference<BelsatroScreenActivity> weakActivity;

    private static final int COUNT = 1;

    private Bundle data;
    @BelsatroContentType.ContentType
    private String type;
    private BelsatroScreenData screenData;
    /**
     * Starts true, so the page count is 2 until setScreenData applies the type defaults.
     */
    private boolean hasSwipeToClose = true;

    public BelsatroContentFragmentAdapter(final BelsatroScreenActivity activity, FragmentManager fragmentManager, @BelsatroContentType.ContentType String type, Bundle data) {
        // 1 is FragmentPagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible
        // page reaches the resumed state.
        super(fragmentManager, 1);
        weakActivity = new WeakReference<>(activity);
        this.data = data;
        this.type = type;
    }

    private void applyTypeDefaultsToActivity() {
        if (this.type == null) {
            return;
        }

        final BelsatroScreenActivity activity = weakActivity.get();
        if (activity == null) {
            return;
        }

        // Null means the type forces no choice, and screenData decides below.
        Boolean swipeToClose = null;

        switch (type) {

            case BelsatroContentType.IMAGE:
            case BelsatroContentType.PARTICIPANT:
                swipeToClose = false;
                activity.setHasToolbar(false);
                break;
            case BelsatroContentType.VIDEO:
                swipeToClose = false;
                activity.setHasToolbar(false);
                activity.setFullScreen(true);
                break;
            case BelsatroContentType.SELECT_LOCATION:
            case BelsatroContentType.SHARE:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                swipeToClose = true;
                activity.setFullScreen(true);
                activity.setHasTranslucentBackground(true);
                activity.setHasToolbar(false);
                break;
            case BelsatroContentType.UPLOAD_IMAGE:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                swipeToClose = false;
                activity.setHasDoneButton(true);
                activity.setHasToolbar(true);
                break;
            case BelsatroContentType.UPDATE:
                activity.setBackgroundColor(activity.getResources().getColor(R.color.belsatro_black_30));
                activity.setHasToolbar(false);
                break;
            case BelsatroContentType.PURCHASE_HISTORY:
            case BelsatroContentType.CONTEST:
                swipeToClose = false;
                activity.setHasToolbar(true);
                break;
            // SURVEY has no break, so after disabling swipe it also gets the always-hidden soft
            // input mode of EDIT_CONTEST_PARTICIPANT.
            case BelsatroContentType.SURVEY:
                swipeToClose = false;
            case BelsatroContentType.EDIT_CONTEST_PARTICIPANT:
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                break;
            case BelsatroContentType.SELECT_IMAGE:
                activity.setHasDoneButton(true);
                break;
        }

        // Order of precedence: a value forced by the type, then screenData's swipe_to_close, else
        // false. For example, FEED with swipe_to_close true gives true, but any bottom navigation
        // then turns it back to false.
        if (swipeToClose == null) {
            if (screenData != null) {
                swipeToClose = screenData.isSwipe_to_close();
            } else {
                swipeToClose = false;
            }
        }

        // disable close swipe when bottom navigation is in use
        if (swipeToClose && screenData != null && screenData.getBottom_nav() != null) {
            swipeToClose = false;
        }

        setHasSwipeToClose(swipeToClose);

        // Runs last, with the final type, which setScreenData may have replaced.
        activity.checkToolbarAutoHide(this.type);
    }

    private boolean openOrientationResettingContentActivity() {
        BelsatroScreenActivity activity = weakActivity.get();
        if (activity != null && !(activity instanceof BelsatroOrientationResettingContentActivity)) {
            return activity.openOrientationResettingContentActivity();
        }
        return false;
    }

    /**
     * Keeps the adapter's page count and the activity's closing-page flag in step.
     */
    private void setHasSwipeToClose(boolean hasSwipeToClose) {
        this.hasSwipeToClose = hasSwipeToClose;
        BelsatroScreenActivity activity = weakActivity.get();
        if (activity != null) {
            activity.setHasClosingPage(hasSwipeToClose);
        }
    }

    @Override
    public int getCount() {
        // One content page, plus a leading close page when swipe-to-close is on: 2 pages, with the
        // content at position 1.
        int count = COUNT;
        if (hasSwipeToClose) {
            count++;
        }

        return count;
    }

    @Override
    public Fragment getItem(int position) {

        BelsatroScreenActivity activity = weakActivity.get();
        if (activity == null) {
            // The activity is gone, so a close fragment is returned instead of real content.
            return new BelsatroCloseContentFragment();
        }
        BelsatroContentFragment fragment;
        if (hasSwipeToClose && position == 0) {
            fragment = new CloseFragmentBelsatro();
        } else {
            if (data == null) {
                data = new Bundle();
            }
            fragment = makeContentFragment(activity, this.type, data);
        }

        // The fallback URL is cleared before retrying, so a second failure finds it empty and the
        // recursion stops after one retry. The URL becomes intent_internal_url, and LinkEngine
        // supplies the new type and updated data.
        if (fragment == null && data != null) {
            String fallbackUrl = data.getString("intent_error_internal_url");
            if (!TextUtils.isEmpty(fallbackUrl)) {
                data.putString("intent_error_internal_url", null);
                data.putString("intent_internal_url", fallbackUrl);
                LinkEngine engineData = BelsatroUtil.link(fallbackUrl);
                this.type = engineData.getType();
                this.data = engineData.updateDataFromUrl(data);
                return getItem(position);
            }
        }

        activity.addContentListener(fragment);

        if (data != null && fragment != null) {
            // Arguments already set on a factory-made fragment are kept; only fragments without
            // arguments get the adapter's Bundle.
            if (fragment.getArguments() == null) {
                fragment.setArguments(data);
            }
        }

        // Guarantees getItem never returns null when no content fragment could be built.
        if (fragment == null) {
            fragment = new BelsatroCloseContentFragment();
        }

        return fragment;
    }

    public static BelsatroContentFragment makeContentFragment(Context context, @BelsatroContentType.ContentType String type, Bundle data) {

        if (type == null) {
            return null;
        }

        // A factory set in settings is tried first; a null from it, or no factory at all, falls
        // back to the built-in switch below.
        BelsatroContentFragmentFactory factory = BelsatroSettings.factory().getContentFactory();
        BelsatroContentFragment fragment = null;

        if (factory != null) {
            fragment = factory.makeContentFragment(context, type, data);
        }

        return fragment == null ? makeContentFragment(type) : fragment;
    }

    public static BelsatroContentFragment makeContentFragment(@BelsatroContentType.ContentType String type) {
        BelsatroContentFragment fragment;

        if (type == null) {
            return null;
        }

        switch (type) {
            case BelsatroContentType.UPLOAD_IMAGE:
                fragment = new BelsatroUploadImageFragment();
                break;
            case BelsatroContentType.SELECT_IMAGE:
                fragment = new SelectBelsatroImageFragment();
                break;
            case BelsatroContentType.SURVEY:
                fragment = new BelsatroSurveyFragment();
                break;
            case BelsatroContentType.SELECT_LOCATION:
                fragment = new BelsatroCitySearchFragment();
                break;
            case BelsatroContentType.EDIT_CONTEST_PARTICIPANT:
                fragment = new EditContestParticipantFragment();
                break;
            case BelsatroContentType.IMAGE:
                fragment = new BelsatroImageFragment();
                break;
            case BelsatroContentType.PARTICIPANT:
                fragment = new BelsatroParticipantFragment();
                break;
            case BelsatroContentType.VIDEO:
                fragment = new BelsatroVideoFragment();
                break;
            case BelsatroContentType.FEED:
                fragment = new BelsatroFeedFragment();
                break;
            case BelsatroContentType.ARTICLE:
                fragment = new BelsatroArticleFragment();
                break;
            case BelsatroContentType.CONTEST_LOADER:
                fragment = new BelsatroContestLoaderFragment();
                break;
            case BelsatroContentType.CONTEST:
                fragment = new BelsatroContestFragment();
                break;
            case BelsatroContentType.SUP:
                fragment = new BelsatroSUPFragment();
                break;
            case BelsatroContentType.PURCHASE_HISTORY:
                fragment = new BelsatroPurchaseHistoryFragment();
                break;
            case BelsatroContentType.WEB:
                fragment = new BelsatroWebFragment();
                break;
            case BelsatroContentType.SHOP:
                // Without a configured shop manager this yields null, which getItem treats like an
                // unknown type.
                fragment = BelsatroSettings.config().getShopManager() != null ? new BelsatroShopFragment() : null;
                break;
            case BelsatroContentType.SHARE:
                fragment = new ShareFragmentBelsatro();
                break;
            default:
                // Types without a fragment here, such as "screen", "url" or "update", return null.
                fragment = null;
        }

        return fragment;
    }


    /**
     * This is the only place the type defaults are applied; the constructor does not apply them.
     * For "screen", the type is replaced by the type of the default navigation item's internal
     * URL, and that must be non-null.
     */
    public void setScreenData(BelsatroScreenData screenData) {
        this.screenData = screenData;

        if (SCREEN.equalsIgnoreCase(this.type) && screenData != null) {
            LinkEngine linkData = BelsatroUtil.link(screenData.getDefault_nav_item().getInternal_url());
            String realType = linkData.getType();
            this.type = realType;
        }
        applyTypeDefaultsToActivity();
    }
}
