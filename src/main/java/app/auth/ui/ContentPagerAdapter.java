package app.auth.ui;

import Q0.Q_2;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.article.ArticleFragment;
import app.consent.ConsentFragment;
import app.contest.edit.EditContestParticipantFragment;
import app.contest.rating.ContestRatingFragment;
import app.contest.ui5.ContestFragment;
import app.convention.ConventionScreen;
import app.convo.ConvoFragment;
import app.factory.FragmentFactory;
import app.feed.FeedFragment;
import app.gallery.SelectImageFragment;
import app.image.ImageFragment;
import app.purchasehistory.PurchaseHistoryFragment;
import app.share.ShareFragment;
import app.sup.SupEditFragment;
import survey.SurveyFragment;
import app.ui2.CampaignFragment;
import app.ui2.CountdownCampaignFragment;
import app.upload.ImageUploadFragment;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Single-item pager adapter for one content screen. It keeps saved states and fragments by
 * position, much like a state-saving fragment pager.
 */
public final class ContentPagerAdapter extends t1.a_2 {
    public final Q_2 fragmentManager;
    public final WeakReference<BelsatroScreenActivity> activityRef;
    public Bundle arguments;
    public String contentType;
    public final int itemCount;
    public Q0.a_2 currentTransaction = null;
    public boolean isDestroying;
    public final ArrayList<Q0.y_2> fragments = new ArrayList<Q0.y_2>();
    public final ArrayList<Q0.z_2> savedStates = new ArrayList<Q0.z_2>();
    public boolean useEmptyFirstPage;

    public BelsatroScreenData screenData;

    public Q0.z_2 currentPrimary = null;

    public ContentPagerAdapter(final BelsatroScreenActivity activity, final Q_2 fm,
                               final String contentType, final Bundle arguments) {
        this.fragmentManager = fm;
        // Always one item; with useEmptyFirstPage, position 0 yields a placeholder.
        this.itemCount = 1;
        this.useEmptyFirstPage = true;
        this.activityRef = new WeakReference<>(activity);
        this.arguments = arguments;
        this.contentType = contentType;
    }

    @Override
    public final void b() {
        // The isDestroying guard stops a nested call from committing the same transaction again
        // while a commit is running.
        if (currentTransaction != null) {
            if (!isDestroying) {
                try {
                    isDestroying = true;
                    currentTransaction.g();
                    currentTransaction.q.z(currentTransaction, true);
                } finally {
                    isDestroying = false;
                }
            }
            currentTransaction = null;
        }
    }

    /**
     * Builds the page fragment from contentType and arguments, and falls back to a placeholder
     * when the activity is gone or nothing can be built.
     */
    public final Q0.z_2 getItem(final int position) {
        final BelsatroScreenActivity activity = activityRef.get();
        if(activity==null) {
            return new PlaceholderFragment();
        }

        Q0.z_2 fragment;
        // The first page is blank while useEmptyFirstPage is set, so no content fragment is
        // created for it.
        if(this.useEmptyFirstPage && position==0) {
            fragment = new PlaceholderFragment();
        } else {
            if(arguments==null) {
                arguments = new Bundle();
            }
            fragment = createContentFragment(activity, contentType, arguments);
        }

        // If no fragment can be made, the error URL takes over as the content URL and is cleared
        // first, so the retry happens at most once per error URL and cannot loop.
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

        // The listener is registered before the null check, so a null may be added to the list
        // when no fallback URL exists.
        synchronized (activity.contentListeners) {
            activity.contentListeners.add(fragment);
        }

        // Arguments are set only on fragments that have none yet.
        if(arguments!=null && fragment!=null && fragment.X==null) {
            fragment.b0(arguments);
        }

        if(fragment==null) {
            return new PlaceholderFragment();
        }

        return fragment;
    }

    @Override
    public final void a(int position, Q0.z_2 fragment) {
        if (currentTransaction == null) {
            fragmentManager.getClass();
            currentTransaction = new Q0.a_2(fragmentManager);
        }

        // Pads the list with nulls so set(position) never goes out of range.
        while(fragments.size()<=position) {
            fragments.add(null);
        }
        // State is saved only when the fragment is added; otherwise null is stored.
        fragments.set(position, fragment.C() ? fragmentManager.b0(fragment) : null);

        // Sets the slot at position in the second list, which assumes that list already has an
        // entry there.
        savedStates.set(position, null);
        currentTransaction.k(fragment);

        if(fragment.equals(currentPrimary)) {
            currentPrimary = null;
        }
    }

    @Override
    public final void c(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Parcelable[] states = bundle.getParcelableArray("states");
            this.fragments.clear();
            this.savedStates.clear();
            if (states != null) {
                for(int i = 0; i < states.length; ++i) {
                    this.fragments.add((Q0.y_2) states[i]);
                }
            }

            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Q0.z_2 fragment = this.fragmentManager.G(bundle, key);
                    if (fragment != null) {
                        while(this.savedStates.size()<=index) {
                            this.savedStates.add(null);
                        }
                        // Restored fragments start hidden from the menu until they become primary
                        // again.
                        fragment.c0(false);
                        this.savedStates.set(index, fragment);
                    }
                }
            }
        }
    }

    @Override
    public final void e(ViewGroup container) {
        // A container without a view id (-1) cannot hold the fragments, so this fails early.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    /**
     * A registered FragmentFactory is tried first; built-in types are the fallback. Unknown types,
     * "shop" and a null type give null.
     */
    public static ContentFragment createContentFragment(Context context, String contentType, Bundle bundle) {
        ContentFragment fragment = null;
        if (contentType == null) {
            return null;
        }
        FragmentFactory factory = (FragmentFactory) BelsatroSdk.instance.memoryCache.fragmentFactory;
        if (factory != null) {
            fragment = factory.create(context, contentType, bundle);
        }

        if (fragment == null) {
            switch (contentType) {
                case "image":
                    fragment = new ImageFragment();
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
                    fragment = new ShareFragment();
                    break;
                case "survey":
                    fragment = new SurveyFragment();
                    break;
                case "article":
                    fragment = new ArticleFragment();
                    break;
                case "shop":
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
                    fragment = new EditContestParticipantFragment();
                    break;
                case "consent":
                    fragment = new ConsentFragment();
                    break;
            }
        }

        return fragment;
    }
}
