/*
 * Routes many unrelated callback interfaces through one object. Each instance holds a target and
 * an integer tag; each interface method casts the target to the type it needs, and the methods
 * that serve several uses switch on the tag to pick a branch. Tag and target must be paired
 * consistently, because a target of the wrong type only fails with a ClassCastException when the
 * callback fires. Branches cover contest screens, consent and image lists, Realm transactions for
 * subscriptions and the user's city, capture results, input-method content, and attaching
 * completers to futures. No state is kept between calls beyond the two final fields.
 */
package app.callback;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.ui.ContentFragment;
import app.consent.ConsentFragment2;
import app.consent.ConsentItemView;
import app.consent.SubConsentAdapter;
import app.consent.SubConsentViewHolder;
import app.contest.voting.ParticipantAdapter;
import app.contest.rating.ParticipantRatingFragment;
import app.contest.ui.ContestShareFragment;
import app.contest.ui5.ContestFragment;
import app.contest.ui5.ContestPageFragment;
import app.contest.ui5.ContestDetailFragment;
import app.contest.vote.ContestDataListener2;
import app.contest.vote.FloatValueListener;
import app.contest.vote.ContestParticipantsFragment;
import app.gallery.ImagePickerCallback;
import app.gallery.SelectImageAdapter;
import app.gallery.SelectImageFragment;
import logging.Logger2;
import app.media.CaptureHost;
import app.media.CaptureResultHandler;
import app.purchase.PurchaseRequest;
import belsatro.sdk.core.BelsatroSdk;
import app.sdk.callbacks.SdkCallbackRouter;
import app.sorting.SortComparator;
import util.StringUtils;
import app.core.StateHolder;
import app.vote.VoteService;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.contest.vote.SwipeVoteParticipantContainer;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroVoteButtonConfigData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.google.android.gms.tasks.OnFailureListener;

import data.loader.CacheEntry;
import data.loader.CacheFactory;
import data.loader.DataCallback;
import data.loader.KeyedTransaction;
import data.loader.CacheLock;

import io.realm.Realm;

import app.callback.M_2;
import app.callback.N_2;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shared callback whose behaviour is selected by {@link #tag}; {@link #target} is the object it acts on.
 */
public final class TaggedCallback implements CallbackToFutureAdapter.Resolver, androidx.lifecycle.Observer, androidx.arch.core.util.Function, C.D_2,
        p0.c_2, androidx.activity.result.ActivityResultCallback, OnFailureListener, Realm.Transaction, BelsatroRealmHelper.TransactionResultListener,
        ContestDataListener2, DataCallback, FloatValueListener {
    /**
     * Picks the branch in onParticipantsChanged, execute, onData, attachCompleter and
     * onTransactionResult; the other methods ignore it. Any value that matches no case in a method
     * falls to that method's default branch.
     */
    public final int tag;
    /**
     * Its required type depends on the method called and, in the switching methods, on tag; for
     * example, tag 23 in onParticipantsChanged needs a ContestDetailFragment.
     */
    public final Object target;

    /**
     * Stores both values without checks; a mismatch only surfaces later as a ClassCastException in
     * the callback.
     */
    public TaggedCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Hands the frame unchanged to the target's own a method; the frame is not closed here.
     */
    @Override
    public final void a(camera.ImageFrame image) {
        C.D_2 analyzer = (C.D_2) this.target;
        analyzer.a(image);
    }

    @Override
    public final Object apply(Object o) {
        java.util.Objects.requireNonNull(target);
        Void unused = (Void) o;
        throw null;
    }

    @Override
    public final void b() {
        Q0.k0_2 operation = (Q0.k0_2) this.target;
        operation.a();
    }

    /**
     * Converts a rating value into whole votes only when the fragment has contest data and a
     * rating config without sub-ratings; otherwise the change is dropped.
     */
    @Override
    public final void onValueChanged(float value) {
        ParticipantRatingFragment fragment = (ParticipantRatingFragment) this.target;
        BelsatroContestData contestData = fragment.contestData;
        if (contestData != null) {
            BelsatroRatingConfig rating = contestData.getContestConfig().getRating();
            if (rating != null && !rating.hasSubRatings()) {
                // Scale the rating value to the number of votes allowed per participant
                int votes = (int) (value / rating.getMaxRating() * rating.getMaxPerParticipant());
                // The vote is submitted even when the truncated count is 0, with null for the last
                // three arguments.
                VoteService.getInstance().submitRatingVote(fragment.contestData.getKey(), fragment.participant.getKey(), votes,
                        null, null, null);
            }
        }
    }

    /**
     * Tag 23 fills the two-participant detail screen, and every other tag treats the target as the
     * voting ContestFragment and builds the ordered participant list. In both branches a null
     * contestData leaves the fragment untouched.
     */
    @Override
    public final void onParticipantsChanged(BelsatroContestData contestData, List participants) {
        int currentTag = tag;
        Object target = this.target;
        switch (currentTag) {
            case 23:
                {
                    ContestDetailFragment fragment = (ContestDetailFragment) target;
                    if (contestData == null) {
                        fragment.getClass();
                    } else {
                        fragment.startContentPhase();
                        fragment.logDebug("updateContestData: %s", contestData.getKey());
                        fragment.contest = contestData;
                        fragment.headerText.setText(contestData.getTitle());
                        fragment.footerText.setText(contestData.getText());
                        // The update is logged for any non-empty list, but participants are bound
                        // only when there are at least two; entries after the second are ignored.
                        if (fragment.contest != null && participants != null && !participants.isEmpty()) {
                            fragment.logDebug("updateContestParticipants: %s", fragment.contest.getKey());
                            if (participants.size() >= 2) {
                                String key = fragment.contest.getKey();
                                BelsatroParticipantData first = (BelsatroParticipantData) participants.get(0);
                                BelsatroParticipantData second = (BelsatroParticipantData) participants.get(1);
                                // A null entry leaves that slot's button and view as they were,
                                // while the other slot can still be bound.
                                if (first != null) {
                                    fragment.voteButtonOne.setContestKey(key);
                                    fragment.voteButtonOne.setParticipantKey(first.getKey());
                                    fragment.participantOne.bindContest(fragment.contest, first, "no_button");
                                }
                                if (second != null) {
                                    fragment.voteButtonTwo.setContestKey(key);
                                    fragment.voteButtonTwo.setParticipantKey(second.getKey());
                                    fragment.participantTwo.bindContest(fragment.contest, second, "no_button");
                                }
                            }
                        }
                    }
                    return;
                }
            default:
                {
                    app.contest.voting.ContestFragment fragment = (app.contest.voting.ContestFragment) target;
                    if (contestData == null) {
                        fragment.getClass();
                    } else {
                        fragment.contestData = contestData;
                        BelsatroStyle style = contestData.getStyle();
                        // Starts as -1, which is opaque white as an Android color int; it stays
                        // white unless the ordering's position style has a primary color.
                        int positionColor = -1;
                        if (style != null) {
                            String bgColor = style.getBgColor();
                            // An empty hex string gives -1 (white); the background is only set at
                            // all when the contest has a style.
                            int backgroundColor = !StringUtils.isEmpty(bgColor) ? BelsatroUtil.color().hexToColor(bgColor) : -1;
                            fragment.recyclerView.setBackgroundColor(backgroundColor);
                        }
                        // Ordering supplies both the position count for the submit label and a
                        // first button color; without ordering the count is 0 and the color stays
                        // -1.
                        BelsatroContestOrderingData ordering = contestData.getContestConfig().getOrdering();
                        int size;
                        int buttonColor;
                        if (ordering != null) {
                            size = ordering.getPositions().size();
                            BelsatroStyle positionStyle = ordering.getPositionStyle();
                            if (positionStyle != null) {
                                buttonColor = BelsatroUtil.color()
                                        .hexToColor(positionStyle.getPrimaryColor(), Integer.valueOf(-1));
                            } else {
                                buttonColor = -1;
                            }
                        } else {
                            buttonColor = -1;
                            size = 0;
                        }
                        // A vote-button style overrides the color taken from ordering, with the
                        // earlier value passed as the second argument of hexToColor.
                        BelsatroVoteButtonConfigData voteButton = contestData.getContestConfig().getVoteButton();
                        if (voteButton != null) {
                            BelsatroStyle buttonStyle = voteButton.getStyle();
                            if (buttonStyle != null) {
                                buttonColor = BelsatroUtil.color()
                                        .hexToColor(buttonStyle.getBgColor(), Integer.valueOf(buttonColor));
                            }
                        }
                        // The label's text color is derived from the card color so the two are
                        // computed as a pair.
                        int contrastColor = BelsatroUtil.color().getContrastColor(buttonColor);
                        fragment.infoCard.setCardBackgroundColor(buttonColor);
                        fragment.submitView.setTextColor(contrastColor);
                        // The submit label comes from a string resource formatted with the
                        // position count.
                        fragment.submitView.setText(BelsatroSdk.getStringRes(2131951862, Integer.valueOf(size)));
                        fragment.infoCard.setVisibility(View.VISIBLE);
                        ParticipantAdapter adapter = fragment.adapter;
                        adapter.getClass();
                        // Sorts the caller's list in place before adding items, so the adapter
                        // gets them in comparator order and the index below counts positions in
                        // that order.
                        Collections.sort(participants, new SortComparator(4));
                        adapter.contestKey = contestData.getKey();
                        adapter.contestOrdering = contestData.getContestConfig().getOrdering();
                        View header = adapter.headerView;
                        int hiddenVisibility = 8;
                        Integer firstUnvoted = null;
                        // The header and its title are inflated only once per adapter; later
                        // updates reuse them and only restyle them. If contextRef yields null, the
                        // SDK context is used for inflation.
                        if (header == null) {
                            Context context = (Context) adapter.contextRef.get();
                            adapter.titleView = (TextView) (adapter.headerView = LayoutInflater.from(context == null ? BelsatroSdk.getContext() : context)
                                    .inflate(2131558454, null, false)).findViewById(R.id.contest_title);
                            BelsatroContestOrderingData headerOrdering = adapter.contestOrdering;
                            int positionCount = headerOrdering != null ? headerOrdering.getPositions().size() : 0;
                            adapter.titleView.setText(BelsatroSdk.getStringRes(2131951816, Integer.valueOf(positionCount)));
                            ImageView headerImage = (ImageView) adapter.headerView.findViewById(R.id.contest_image);
                            // This visibility is set again further down after minPosition may have
                            // changed, so the later call is the one that counts.
                            adapter.titleView.setVisibility(adapter.minPosition != 0 ? 8 : 0);
                        }
                        int index = 0;
                        for (BelsatroParticipantData participant : (List<BelsatroParticipantData>) participants) {
                            int totalCount = participant.getVoteCountData().getMyVotes().getTotalCount();
                            // Remember the first participant the user has not voted for yet
                            if (firstUnvoted == null && totalCount == 0) {
                                firstUnvoted = index;
                            }
                            adapter.addItem(participant, participant.getKey());
                            index++;
                        }
                        // When every participant already has votes, or the list is empty, the
                        // start position falls back to 0.
                        if (firstUnvoted == null) {
                            firstUnvoted = 0;
                        }
                        // minPosition is replaced only while it is not positive, so a start above
                        // 0 sticks across updates. Example: votes [3, 0, 1] give firstUnvoted 1
                        // and minPosition 1; a later update where all have votes leaves
                        // minPosition at 1.
                        if (adapter.minPosition <= 0) {
                            adapter.minPosition = firstUnvoted;
                        }
                        int startPosition = firstUnvoted;
                        // The header goes in at this update's first unvoted index, which can
                        // differ from minPosition when an earlier update fixed minPosition.
                        adapter.addHeader(adapter.headerView, startPosition);
                        // The font name is read from a string resource.
                        String font = BelsatroSdk.getStringRes(2131951714);
                        BelsatroContestOrderingData adapterOrdering = adapter.contestOrdering;
                        if (adapterOrdering != null) {
                            BelsatroStyle positionStyle = adapterOrdering.getPositionStyle();
                            if (positionStyle != null) {
                                String primaryColor = positionStyle.getPrimaryColor();
                                if (!StringUtils.isEmpty(primaryColor)) {
                                    positionColor = BelsatroUtil.color().hexToColor(primaryColor);
                                }
                            }
                        }
                        // Header text uses the contrast of the position color, and the header
                        // background uses the position color itself, white by default.
                        int headerContrastColor = BelsatroUtil.color().getContrastColor(positionColor);
                        BelsatroUtil.text(adapter.titleView).setFont(font);
                        adapter.titleView.setTextColor(headerContrastColor);
                        adapter.headerView.setBackgroundColor(positionColor);
                        // The title is shown only while minPosition is 0; otherwise it gets 8,
                        // View.GONE.
                        adapter.titleView.setVisibility(adapter.minPosition == 0 ? 0 : hiddenVisibility);
                        ParticipantAdapter scrollAdapter = fragment.adapter;
                        RecyclerView recyclerView = fragment.recyclerView;
                        scrollAdapter.getClass();
                        // The scroll runs 100 ms later and reads minPosition when it runs, not
                        // when it is posted.
                        StateHolder.postDelayed(() -> recyclerView.scrollToPosition(scrollAdapter.minPosition), 100L);
                        // A share sheet for the same contest is attached under
                        // "intent_contest_key" before the content phase starts, unlike tag 23,
                        // which starts it first.
                        androidx.fragment.app.Fragment shareFragment = new ContestShareFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_contest_key", contestData.getKey());
                        shareFragment.setArguments(bundle);
                        fragment.showFragment(fragment.sheet.getId(), shareFragment, false);
                        fragment.startContentPhase();
                    }
                    return;
                }
        }
    }

    /**
     * Turns content committed by an input method into a ContentInfoCompat and offers it to the
     * view. It returns true only when performReceiveContent returns null, meaning the view
     * consumed all of it.
     */
    public final boolean commitContent(androidx.core.view.inputmethod.InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // On API 25 and above, with bit 1 set (the grant-read-URI-permission flag of
        // InputConnectionCompat), read permission is requested first. If that throws, false is
        // returned and nothing is delivered.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                return handled;
            }
            InputContentInfo info = (InputContentInfo) inputContentInfo.unwrap();
            // The caller's bundle is copied rather than changed before the framework
            // InputContentInfo is added under the androidx key, so receivers can reach it.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info);
        }
        // The clip carries the content URI under the description the input method supplied.
        ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
        // The payload gets the clip and the source value 2 (input method); the builder picks its
        // own form for API 31 and above.
        androidx.core.view.ContentInfoCompat.Builder builder = new androidx.core.view.ContentInfoCompat.Builder(clip, 2);
        // Below API 25, or without the flag, the extras passed on are the caller's bundle as
        // given, which may be null.
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(opts);
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            handled = true;
        }
        return handled;
    }

    /**
     * Used as a Realm transaction body on the realm it receives. Tag 17 looks for an expired
     * subscription, and every other tag stores the target as the user's city.
     */
    @Override
    public final void execute(Realm realm) {
        int currentTag = tag;
        Object target = this.target;
        switch (currentTag) {
            case 17:
                {
                    ((CacheLock) target).getClass();
                    Date dateNow = BelsatroUtil.time().getDateNow();
                    // Matches a purchase still marked with access although its expiration is
                    // before now; findFirst means at most one such purchase is handled per run.
                    BelsatroPurchaseData purchase = realm.where(BelsatroPurchaseData.class)
                            .equalTo("subData.access", Boolean.TRUE).lessThan("subData.expiration", dateNow).findFirst();
                    if (purchase != null) {
                        // The shop package is looked up by the purchase's package key, and only
                        // its play id is used, for logging.
                        BelsatroShopPackage shopPackage = realm.where(BelsatroShopPackage.class)
                                .equalTo("package_key", purchase.getPackageKey()).findFirst();
                        if (shopPackage != null) {
                            Logger2.log("SDK-Shop", "AppSubCheck: Found expired subscription[%s]", 0, false,
                                    shopPackage.getPlayId());
                            String shopKey = purchase.getShopKey();
                            purchase.getPackageKey();
                            String purchaseToken = purchase.getPurchaseToken();
                            // Builds a cache entry that pairs a purchase request and a database
                            // transaction for the same purchase token, keyed by the shop key. It
                            // is then started with refreshFromDatabase(true), and results go to an
                            // SdkCallbackRouter.
                            CacheEntry entry = new CacheEntry();
                            entry.tag = "subscription-helper";
                            entry.key = shopKey;
                            entry.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(purchaseToken,
                                    11));
                            entry.request = new PurchaseRequest(purchaseToken);
                            TimeUnit.DAYS.toMillis(7L);
                            entry.maxAgeMillis = 0L;
                            entry.dataCallback = new SdkCallbackRouter(17);
                            entry.refreshFromDatabase(true);
                        } else {
                            Logger2.log("SDK-Shop", "AppSubCheck: Unable to find package for purchase_key[%s]", 0, false,
                                    purchase.getKey());
                        }
                    } else {
                        Logger2.log("SDK-Shop", "AppSubCheck: all OK", 0, false);
                    }
                    return;
                }
            default:
                {
                    // The city is written only when a profile exists and its city is missing or
                    // has a different uuid, so storing the same city again causes no write.
                    BelsatroCityLocationData city = (BelsatroCityLocationData) target;
                    BelsatroMyProfile profile = BelsatroSdk.instance.userSession.loadMyProfile(realm);
                    if (profile != null
                            && (profile.getCity() == null || !profile.getCity().getUuid().equals(city.getUuid()))) {
                        // copyToRealmOrUpdate returns the managed copy, and that copy, not the
                        // plain target object, is what the profile references.
                        profile.setCity(realm.copyToRealmOrUpdate(city));
                        // The session is notified before the profile is copied back, and both
                        // happen inside the same transaction.
                        BelsatroSdk.instance.userSession.onProfileUpdated(profile);
                        realm.copyToRealmOrUpdate(profile);
                    }
                    return;
                }
        }
    }

    /**
     * Tag 24 chooses and shows the content fragment for a contest page. Every other tag stores the
     * delivered participant on a swipe container, null included, and redraws it.
     */
    @Override
    public final void onData(Object o) {
        // Starts at 1, which the "comments" skin keeps because its case sets nothing.
        int skinMode = 1;
        int currentTag = tag;
        Object target = this.target;
        switch (currentTag) {
            case 24:
                {
                    ContestPageFragment fragment = (ContestPageFragment) target;
                    BelsatroContestData contestData = (BelsatroContestData) o;
                    // Nothing happens once the fragment has no activity, or when the data is null.
                    if (fragment.getActivity() != null && contestData != null) {
                        fragment.startContentPhaseWithDelay(400L);
                        java.util.Objects.requireNonNull(BelsatroSdk.instance);
                        ContentFragment content;
                        // Ordering contests always use the voting ContestFragment, whatever their
                        // skin.
                        if ("ordering".equals(contestData.getContestType())) {
                            content = new app.contest.voting.ContestFragment();
                        } else {
                            String skinType = contestData.getSkinType();
                            fragment.logDebug("checkSkinType: %s", skinType);
                            if (StringUtils.isEmpty(skinType)) {
                                content = new ContestFragment();
                            } else {
                                switch (skinType) {
                                    case "inline":
                                        skinMode = 3;
                                        break;
                                    case "comments":
                                        break;
                                    case "poll":
                                        skinMode = 4;
                                        break;
                                    case "one_vs_one":
                                        skinMode = 5;
                                        break;
                                    case "default":
                                        skinMode = 2;
                                        break;
                                    default:
                                        skinMode = -1;
                                        break;
                                }
                                // Only poll (4) and one_vs_one (5) get their own screens; inline,
                                // comments, default and unknown skins all use ContestFragment.
                                // Example: "poll" gives skinMode 4 and a
                                // ContestParticipantsFragment.
                                content = skinMode != 4 ? skinMode != 5 ? new ContestFragment() : new ContestDetailFragment() : new ContestParticipantsFragment();
                            }
                        }
                        fragment.parentFragment = content;
                        // The child receives the page's own arguments Bundle instance, not a copy,
                        // with the contest key put into it.
                        Bundle bundle = fragment.getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("intent_contest_key", fragment.contestKey);
                        fragment.parentFragment.setArguments(bundle);
                        fragment.showFragment(2131361972, fragment.parentFragment, false);
                    }
                    return;
                }
            default:
                {
                    SwipeVoteParticipantContainer container = (SwipeVoteParticipantContainer) target;
                    container.participant = (BelsatroParticipantData) o;
                    container.refreshView();
                    return;
                }
        }
    }

    /**
     * With RESULT_OK (-1), the media URI goes to the host activity. Any other code, including a
     * cancel, sets result 0 (RESULT_CANCELED) on the host activity and finishes it.
     */
    @Override
    public final void onActivityResult(Object o) {
        CaptureResultHandler handler = (CaptureResultHandler) this.target;
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) o;
        int resultCode = result.getResultCode();
        CaptureHost host = handler.host;
        if (resultCode == -1) {
            Intent intent = result.getData();
            Uri data;
            // Fall back to the prepared output uri when the result carries none
            if (intent == null || (data = intent.getData()) == null) {
                // If outputUri is null too, null is what onMediaResult receives.
                data = handler.outputUri;
            }
            host.activity.onMediaResult(data);
        } else {
            Activity activity = host.activity;
            activity.setResult(0);
            activity.finish();
        }
    }

    /**
     * Serves as the resolver for CallbackToFutureAdapter.getFuture: each tag stores or wires the
     * completer, and the returned string becomes the future's debug label.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (tag) {
            case 0:
                {
                    CameraControlImpl owner = (CameraControlImpl) this.target;
                    owner.getClass();
                    // The session config is updated on the control's executor, then the completer gets the update id.
                    owner.executor.execute(() -> completer.set(owner.submitSessionUpdate()));
                    return "updateSessionConfigAsync";
                }
            case 2:
                {
                    this.target.getClass();
                    throw null;
                }
            // Only stores the completer and returns; the future stays pending until that stored
            // completer is set elsewhere.
            case 3:
                ((M_2) this.target).a = completer;
                return "waitFor3AResult";
            case 4:
                {
                    ((N_2) this.target).getClass();
                    throw null;
                }
            case 6:
                {
                    // The label embeds the target's toString.
                    A.h_2 owner = (A.h_2) this.target;
                    owner.d = completer;
                    return "WaitForRepeatingRequestStart[" + owner + "]";
                }
            case 8:
                {
                    com.google.common.util.concurrent.ListenableFuture future = (com.google.common.util.concurrent.ListenableFuture) this.target;
                    // The future's outcome goes to the completer; cancelling the completer's future
                    // does not cancel this one.
                    com.google.common.util.concurrent.Futures.addCallback(future, new com.google.common.util.concurrent.FutureCallback() {
                        // Both callbacks run through directExecutor, so the completer is set on
                        // whichever thread completes the source future.
                        @Override
                        public void onSuccess(Object result) {
                            completer.set(result);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            completer.setException(t);
                        }
                    }, com.google.common.util.concurrent.MoreExecutors.directExecutor());
                    return "nonCancellationPropagating[" + future + "]";
                }
            case 9:
                {
                    // The label uses the target's hashCode rather than its toString.
                    M.p_2 surface = (M.p_2) this.target;
                    surface.p = completer;
                    return "SettableFuture hashCode: " + surface.hashCode();
                }
            // Any other tag, such as 1, 5, 7 or 10, ends here and stores the completer on the
            // target as e0.
            default:
                ((M.r_2) this.target).e0 = completer;
                return "SurfaceOutputImpl close future complete";
        }
    }

    /**
     * Closes the target frame when the task fails. close may throw any Exception, so the frame is
     * held as an AutoCloseable and any throwable is rethrown unchecked instead of wrapped.
     */
    @Override
    public final void onFailure(Exception e) {
        try {
            AutoCloseable image = (camera.ImageFrame) this.target;
            image.close();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Delivers a transaction result to a UI element chosen by tag: 18 and 19 set a checkbox or
     * toggle from a Boolean, 20 fills sub-consents, and other tags add picked images. A null
     * result changes nothing, except that tag 20 logs it.
     */
    @Override
    public final void onTransactionResult(Object o) {
        int currentTag = tag;
        Object target = this.target;
        switch (currentTag) {
            case 18:
                {
                    ConsentItemView view = (ConsentItemView) target;
                    Boolean checked = (Boolean) o;
                    if (checked != null) {
                        view.checkBox.setChecked(checked);
                    } else {
                        view.getClass();
                    }
                    return;
                }
            case 19:
                {
                    SubConsentViewHolder holder = (SubConsentViewHolder) target;
                    Boolean checked = (Boolean) o;
                    if (checked != null) {
                        holder.toggle.setChecked(checked);
                    } else {
                        holder.getClass();
                    }
                    return;
                }
            case 20:
                {
                    ConsentFragment2 fragment = (ConsentFragment2) target;
                    BelsatroConsentData consent = (BelsatroConsentData) o;
                    if (consent != null) {
                        fragment.getClass();
                        Iterator<BelsatroSubConsentData> iterator = consent.getSubConsents().iterator();
                        SubConsentAdapter adapter;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            adapter = fragment.adapter;
                            if (!hasNext) {
                                break;
                            }
                            BelsatroSubConsentData subConsent = iterator.next();
                            // Only sub-consents whose type equals the fragment's consentType are
                            // added; equals is called on consentType, so it is expected non-null
                            // here.
                            if (fragment.consentType.equals(subConsent.getConsentType())) {
                                adapter.addItem(subConsent, subConsent.getKey());
                            }
                        }
                        // The adapter is refreshed even when no sub-consent matched.
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    fragment.logDebug("consent is null");
                    return;
                }
            default:
                {
                    ImagePickerCallback callback = (ImagePickerCallback) target;
                    List list = (List) o;
                    callback.getClass();
                    if (list != null) {
                        Iterator iterator = list.iterator();
                        SelectImageFragment fragment;
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            fragment = callback.fragment;
                            if (!hasNext) {
                                break;
                            }
                            BelsatroImageData image = (BelsatroImageData) iterator.next();
                            SelectImageAdapter adapter = fragment.adapter;
                            // Each image is added under its key and then passed to accept with the
                            // key's hashCode and true. Two distinct keys can share a hashCode, for
                            // example "Aa" and "BB" both give 2112.
                            adapter.addItem(image, image.getImageKey());
                            fragment.adapter.accept(image.getImageKey().hashCode(), true);
                        }
                        // The adapter is refreshed once after all images are added, and an empty
                        // list still triggers the refresh.
                        fragment.adapter.notifyDataSetChanged();
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * Uses setValue, which LiveData requires on the main thread, so this observer must be notified
     * there.
     */
    @Override
    public final void onChanged(Object o) {
        // Forwards each observed value to the target live data.
        ((androidx.lifecycle.MutableLiveData) target).setValue(o);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no checked exception has to be
        // declared. The erased cast lets the original throwable propagate unchanged, and the
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
