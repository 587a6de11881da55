/*
 * Supplies the fragments for a screen's pager: by default position 0 is a blank placeholder and
 * position 1 is the content fragment picked by contentType. getItem builds content through
 * createContentFragment, registers the result in the activity's contentListeners, and attaches the
 * shared arguments bundle. When no fragment can be built and the arguments carry an error URL, the
 * adapter rewrites its type and arguments from that URL and builds again. The activity is held
 * weakly, and once it is gone every position yields a placeholder.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.article.ArticleFragment;
import app.consent.ConsentFragment;
import app.contest.ShopScreen;
import app.contest.rating.ContestRatingFragment;
import app.contest.ui5.ContestFragment;
import app.convention.ConventionScreen;
import app.convo.ConvoFragment;
import app.factory.FragmentFactory;
import app.feed.FeedFragment;
import app.gallery.SelectImageFragment;
import app.image3.ImageDetailFragment;
import app.purchasehistory.PurchaseHistoryFragment;
import app.contest.ui.ContestShareFragment;
import app.sup.SupEditFragment;
import survey.SurveyFragment;
import app.ui2.CampaignFragment;
import com.belsatro.sdk.activity.content.BelsatroUpdateFragment;
import com.belsatro.sdk.activity.video.BelsatroVideoFragment;
import app.ui2.CountdownCampaignFragment;
import app.upload.ImageUploadFragment;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.lang.ref.WeakReference;

/**
 * Single-item pager adapter for one content screen. It keeps saved states and fragments by
 * position through the state-saving fragment pager it extends.
 */
public final class ContentPagerAdapter extends FragmentStatePagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * A weak reference does not keep the activity reachable; getItem checks it on each call.
     */
    public final WeakReference<BelsatroScreenActivity> activityRef;
    /**
     * Shared bundle: created lazily in getItem, rewritten by the error-URL fallback, and attached
     * to any returned fragment that has no arguments yet.
     */
    public Bundle arguments;
    /**
     * Key into createContentFragment; replaced by the link type during the error-URL fallback.
     */
    public String contentType;
    public final int itemCount;
    /**
     * Set at construction; while true, position 0 is the placeholder.
     */
    public boolean useEmptyFirstPage;

    public BelsatroScreenData screenData;

    public ContentPagerAdapter(final BelsatroScreenActivity activity, final FragmentManager fm,
                               final String contentType, final Bundle arguments) {
        super(fm);
        this.fragmentManager = fm;
        this.itemCount = 1;
        this.useEmptyFirstPage = true;
        this.activityRef = new WeakReference<>(activity);
        this.arguments = arguments;
        this.contentType = contentType;
    }

    @Override
    public final int getCount() {
        // The placeholder first page comes before the content page.
        return (useEmptyFirstPage ? 1 : 0) + itemCount;
    }

    @Override
    public final Fragment getItem(final int position) {
        final BelsatroScreenActivity activity = activityRef.get();
        // A cleared reference returns early, before any registration, since there is no listener
        // collection to add to.
        if(activity==null) {
            return new PlaceholderFragment();
        }

        Fragment fragment;
        // Only position 0 is special; every other position builds content from the same type and
        // arguments.
        if(this.useEmptyFirstPage && position==0) {
            fragment = new PlaceholderFragment();
        } else {
            if(arguments==null) {
                // Created lazily so the content fragment always receives a non-null bundle.
                arguments = new Bundle();
            }
            fragment = createContentFragment(activity, contentType, arguments);
        }

        // Example: if contentType names no known screen and the arguments hold
        // intent_error_internal_url, that URL moves to intent_internal_url, its link type becomes
        // contentType, the link engine updates the bundle, and getItem runs again for the same
        // position. The error key is cleared before the call, so the same URL is not tried twice.
        if(fragment==null) {
            // Cannot load fragment, try error url
            if(arguments!=null) {
                final String errorUrl = arguments.getString("intent_error_internal_url");
                if(!TextUtils.isEmpty(errorUrl)) {
                    // Removing not needed url.
                    arguments.putString("intent_error_internal_url", null);
                    arguments.putString("intent_internal_url", errorUrl);
                    final LinkEngine linkEngine = BelsatroUtil.link(errorUrl);
                    this.contentType = linkEngine.getType();
                    arguments = linkEngine.updateDataFromUrl(arguments);

                    return getItem(position);
                }
            }
        }

        // Locks the same collection that ContentFragment.onDestroy locks when removing;
        // placeholders built here are registered too.
        synchronized (activity.contentListeners) {
            activity.contentListeners.add(fragment);
        }

        // Arguments already set by a factory are kept; otherwise the shared bundle is attached,
        // placeholders included.
        if(arguments!=null && fragment!=null && fragment.getArguments()==null) {
            fragment.setArguments(arguments);
        }

        if(fragment==null) {
            // A null result after the fallback still yields a placeholder, so the pager is never
            // given null.
            return new PlaceholderFragment();
        }

        return fragment;
    }

    /**
     * A registered FragmentFactory is tried first; built-in types are the fallback. Unknown types
     * and a null type give null.
     */
    public static ContentFragment createContentFragment(Context context, String contentType, Bundle bundle) {
        ContentFragment fragment = null;
        // Checked first because a switch on a null String throws.
        if (contentType == null) {
            return null;
        }
        // The factory is read from the SDK memory cache and cast; its result, when non-null, wins
        // even for built-in type names.
        FragmentFactory factory = (FragmentFactory) BelsatroSdk.instance.memoryCache.factory;
        if (factory != null) {
            fragment = factory.create(context, contentType, bundle);
        }

        if (fragment == null) {
            // Matching is exact and case-sensitive; two types, upload_image and
            // edit_contest_participant, map to the same upload screen.
            switch (contentType) {
                case "image":
                    fragment = new ImageDetailFragment();
                    break;
                case "campaign":
                    fragment = new CampaignFragment();
                    break;
                case "local-campaign":
                    fragment = new CountdownCampaignFragment();
                    break;
                case "contest":
                    fragment = new ContestFragment();
                    break;
                case "participant":
                    fragment = new ContestRatingFragment();
                    break;
                case "select_image":
                    fragment = new SelectImageFragment();
                    break;
                case "feed":
                    fragment = new FeedFragment();
                    break;
                case "sup":
                    fragment = new SupEditFragment();
                    break;
                case "convo":
                    fragment = new ConvoFragment();
                    break;
                case "upload_image":
                    fragment = new ImageUploadFragment();
                    break;
                case "web":
                    fragment = new WebFragment();
                    break;
                case "share":
                    fragment = new ContestShareFragment();
                    break;
                case "survey":
                    fragment = new SurveyFragment();
                    break;
                case "article":
                    fragment = new ArticleFragment();
                    break;
                case "shop":
                    fragment = new ShopScreen();
                    break;
                case "pending_purchase":
                    fragment = new PurchaseHistoryFragment();
                    break;
                case "select_location":
                    fragment = new CitySelectFragment();
                    break;
                case "convention":
                    fragment = new ConventionScreen();
                    break;
                case "contest_loader":
                    fragment = new ParticipantLoadFragment();
                    break;
                case "edit_contest_participant":
                    // The upload screen edits a participant given by intent_participant_key.
                    fragment = new ImageUploadFragment();
                    break;
                case "consent":
                    fragment = new ConsentFragment();
                    break;
                case "update":
                    fragment = new BelsatroUpdateFragment();
                    break;
                case "video":
                    fragment = new BelsatroVideoFragment();
                    break;
            }
        }

        return fragment;
    }
}
