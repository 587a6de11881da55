/*
 * One class stands in for many unrelated callbacks. Each instance holds a case number, a receiver
 * and an argument, and each interface method casts those two objects to the types its case expects
 * before acting on them. The methods onParticipantsChanged, onData, attachCompleter,
 * onTransactionResult and runTransaction branch on the case number. The other methods ignore it
 * and always run one behaviour. Results arrive from database transactions, data loaders, barcode
 * scans and future completers, and are pushed into fragment fields and views. The creator must
 * pair the case number with the interface method that will actually be called and pass matching
 * object types, or a cast fails with ClassCastException.
 */
package app.callback;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.Surface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.consent.BelsatroSubConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageList;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.LinkEngine;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.google.android.gms.internal.mlkit_vision_barcode.zzu;
import com.google.android.gms.internal.mlkit_vision_barcode.zzvj;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSet;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.signin.SignInHandler;
import barcode.ScannedCode;
import barcodeimpl.BarcodeSource;
import app.ui.util.ResultCallback;
import callbacks.ResultListener;
import camerainternal.CaptureSession;
import cameracore.CameraRuntime;
import cameracore.FocusAction;
import cameracore.FocusPoint;
import camera.ImageFrame;
import cameracore.PointFactory;
import cameracore.SurfaceRequestHolder;
import cameracore.ZoomState;
import cameraimpl.Dispatcher;
import camerainit.InitRunnable;
import androidx.core.os.CancellationSignal;
import common.DefaultPanelProvider;
import app.core.StateHolder;
import concurrent.CompletionHandler;
import app.consent.ConsentFragment;
import app.shop3.ShopFragment;
import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.auth.ui.ContentPagerAdapter;
import app.share.ShareCallback;
import app.contest.ui5.ContestCallback;
import app.contest.ui5.ContestFragment;
import app.contest.ui5.ContestResultCallback;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import details.ParticipantDetailsView;
import executors.ExecutorProvider;
import app.factory.FragmentFactory;
import app.firebasesync.ContestSync;
import app.firebasesync.FirebaseSync;
import androidx.fragment.app.Fragment;
import fragment.FragmentOperation;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import app.gallery.ImagePickerCallback;
import app.gallery.SelectImageAdapter;
import app.gallery.SelectImageFragment;
import app.contest.vote.ContestDataListener2;
import app.contest.voting.ParticipantAdapter;
import data.loader.DataCallback;
import app.login.AuthRequest;
import app.login.ProviderSignInHandler;
import logging.Logger2;
import menu.MenuAction;
import app.net.ErrorListener;
import contest.ParticipantOrder;
import parcel.ParcelableData;
import app.screens.SelectableAdapter;
import preview.PreviewPointFactory;
import preview.PreviewSurfaceProvider;
import preview.SurfaceCallback;
import processing.ProcessingInput;
import provider.ProviderHolder;
import app.contest.rating.ContestRatingFragment;
import app.contest.rating.RatingPanelsHolder;
import app.contest.rating.VoteCountFragment;
import scanner.ScannerFragment;
import belsatro.sdk.core.SdkConfig;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.StartScreenHelper;
import app.contest.ShopScreen;
import util.StringUtils;
import app.sup.SupArticleFragment;
import app.sup.SupHelper;
import transforms.FutureTransform;
import app.upload.ImageUploadFragment;
import app.vote.VoteService;
import app.shop.ContestShopFragment;

/**
 * Shared callback implementation; {@code caseId} selects which behaviour runs for the
 * given receiver and argument.
 */
public final class CallbackDispatcher implements CallbackToFutureAdapter.Resolver, CancellationSignal.OnCancelListener, ErrorListener, OnSuccessListener, BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction, BelsatroRealmHelper.TransactionResultListener, ContestDataListener2, ResultListener, DataCallback {
    /**
     * Branch selector for the switch-based methods. Any number not listed in a method's switch
     * runs that method's default branch. For example, caseId 16 picks the ContestFragment path in
     * onParticipantsChanged, but the same instance passed to onData would run the
     * participant-details default. getResult, onCancel, onError, execute and onSuccess never read
     * it.
     */
    public final int caseId;
    /**
     * The object the chosen behaviour acts on, usually a fragment or helper. Its required type
     * depends on the method and case, and is checked only by the cast at call time. In
     * runTransaction case 12 it is a contest key string rather than an object to act on.
     */
    public final Object receiver;
    /**
     * Second context value. Its type also varies per case. Case 24 of onData never reads it, and
     * the default branch of attachCompleter returns it as the future's debug tag.
     */
    public final Object argument;

    /**
     * Values are stored without checks. Almost every branch casts and dereferences the receiver
     * straight away, so a null receiver fails there.
     */
    public CallbackDispatcher(int caseId, Object receiver, Object argument) {
        this.caseId = caseId;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Meant for a caller that polls until it gets TRUE. The Boolean result reports whether the
     * adapter refresh actually ran on this attempt.
     */
    @Override
    public final Object getResult() {
        // The receiver must be a ParticipantAdapter and the argument its RecyclerView; the refresh is
        // skipped and FALSE returned while the view's isComputingLayout() check is true, so callers can retry
        // later.
        ParticipantAdapter adapter = (ParticipantAdapter) this.receiver;
        RecyclerView recyclerView = (RecyclerView) this.argument;
        if (recyclerView.isComputingLayout()) {
            return Boolean.FALSE;
        }
        // RecyclerView throws IllegalStateException if an adapter change is notified while it is
        // computing a layout, which is why the guard above returns early instead.
        adapter.notifyDataSetChanged();
        return Boolean.TRUE;
    }

    /**
     * Runs when the fragment operation is cancelled. Ending the animator jumps it to its final
     * values and fires its end listeners, so the view does not stay mid-transition. The operation
     * object is only touched when verbose logging (level 2 is Log.VERBOSE) is enabled for the
     * FragmentManager tag.
     */
    @Override
    public final void onCancel() {
        Animator animator = (Animator) this.receiver;
        FragmentOperation operation = (FragmentOperation) this.argument;
        animator.end();
        if (Log.isLoggable("FragmentManager", 2)) {
            operation.toString();
        }
    }

    @Override
    public final void onParticipantsChanged(BelsatroContestData contest, List participants) {
        switch (this.caseId) {
            case 16: {
                ContestFragment fragment = (ContestFragment) this.receiver;
                BelsatroScreenActivity activity = (BelsatroScreenActivity) this.argument;
                // The contest is stored before the host-activity check, so even a detached
                // fragment keeps the latest value for when it is shown again.
                fragment.contestData = contest;
                if (fragment.getHostActivity() == null) {
                    return;
                }
                fragment.contestKey = fragment.contestData != null ? fragment.contestData.getKey() : null;
                BelsatroContestData data = fragment.contestData;
                // With no contest, a reload is requested and nothing below runs: no styling, no
                // list and no Firebase connection.
                if (data == null) {
                    fragment.logDebug("Contest is null!");
                    fragment.reloadContestData();
                    return;
                }
                // Colours resolve in two layers. Screen style sets text and background first, then
                // any non-empty contest style value overrides them. defaultBg stays -1 (opaque
                // white as an ARGB int) when neither layer gives a background. For example, a
                // screen background with a contest text colour uses the screen background and the
                // contest text colour.
                BelsatroScreenData screenData = activity.screenData;
                BelsatroStyle contestStyle = data.getStyle();
                Integer num = null;
                int defaultBg = -1;
                if (screenData != null) {
                    BelsatroStyle screenStyle = screenData.getStyle();
                    if (screenStyle != null) {
                        String textColor = screenStyle.getTextColor();
                        if (!StringUtils.isEmpty(textColor)) {
                            num = ColorUtils.parseColor(textColor);
                        }
                        String bgColor = screenStyle.getBgColor();
                        if (!StringUtils.isEmpty(bgColor)) {
                            defaultBg = BelsatroUtil.color().hexToColor(bgColor);
                        }
                    }
                }
                if (contestStyle != null) {
                    String bgColor2 = contestStyle.getBgColor();
                    String textColor2 = contestStyle.getTextColor();
                    if (!StringUtils.isEmpty(textColor2)) {
                        num = ColorUtils.parseColor(textColor2);
                    }
                    if (!StringUtils.isEmpty(bgColor2)) {
                        defaultBg = BelsatroUtil.color().hexToColor(bgColor2);
                    }
                }
                // Reached only when neither style supplied a text colour. The text colour is then
                // derived from the resolved background, so text stays readable against it.
                if (num == null) {
                    num = BelsatroUtil.color().getContrastColor(defaultBg);
                }
                fragment.participantWidget.setBackgroundColor(defaultBg);
                fragment.headerView.setBackgroundColor(defaultBg);
                // The share card is tinted with the background lightened by a factor of 0.1, so it
                // stands out slightly from the header.
                fragment.shareCard.setCardBackgroundColor(BelsatroUtil.color().getLighterColor(defaultBg, 0.1f));
                BelsatroUtil.image(fragment.shareButton).changeIconTint(num).setupRippleBackground(0, num.intValue(), -1, 1);
                fragment.countdownView.setTextColor(num.intValue());
                fragment.titleText.setTextColor(num.intValue());
                fragment.subtitleText.setTextColor(num.intValue());
                // The share lookup is asynchronous. ShareCallback receives the fragment and
                // activity to update the share button when the result arrives.
                BelsatroUtil.share().getShare(fragment.contestData, new ShareCallback(fragment, activity, 3));
                // Connects only once per fragment. loaded is set only when Firebase is enabled, so
                // while it is disabled this check repeats harmlessly on every call.
                if (!fragment.loaded) {
                    if (SdkConfig.isFirebaseConnectionEnabled()) {
                        fragment.logVerbose("Connect to firebase");
                        FirebaseSync firebaseSync = new ContestSync(fragment.contestData.getKey());
                        firebaseSync.updateListener = new ContestCallback(fragment, 2);
                        firebaseSync.startConnection(fragment);
                        fragment.loaded = true;
                    }
                }
                // Captured before reloadContestData runs. The visibility decisions below therefore
                // use the running state as it was when this callback fired.
                boolean isRunning = fragment.contestData.isRunning();
                fragment.reloadContestData();
                // Only "participate" contests (matched case-insensitively) get the selectable
                // list. Its adapter is created lazily on the first call and reused afterwards, and
                // each call clears and refreshes its items.
                if ("participate".equalsIgnoreCase(fragment.contestData.getContestType())) {
                    if (fragment.presenter == null) {
                        SelectableAdapter presenter = fragment.presenter = new SelectableAdapter(activity);
                        fragment.participantList.setAdapter(presenter);
                    }
                    fragment.presenter.updateLoadingState(false);
                    fragment.presenter.clearItems();
                    fragment.presenter.refresh();
                    if (isRunning || fragment.presenter.items.size() > 0) {
                        fragment.emptyView.setVisibility(0);
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE. The list is shown only when
                    // participants arrived, and the rate button only while the contest is running.
                    fragment.participantList.setVisibility(!participants.isEmpty() ? 0 : 8);
                    fragment.rateButton.setVisibility(isRunning ? 0 : 8);
                }
                // The widget's participant list is replaced, not merged. updateContent is skipped
                // when the widget has no contest.
                ContestParticipantWidget contestParticipantWidget = fragment.participantWidget;
                contestParticipantWidget.contest = fragment.contestData;
                ArrayList widgetParticipants = contestParticipantWidget.participants;
                widgetParticipants.clear();
                widgetParticipants.addAll(participants);
                BelsatroContestData belsatroContestData = contestParticipantWidget.contest;
                if (belsatroContestData != null) {
                    belsatroContestData.getKey();
                    contestParticipantWidget.updateContent();
                }
                // getContestConfig() is dereferenced without a null check. A missing rating config
                // or a disabled submit button hides the bottom bar. Otherwise the asynchronous
                // eligibility check decides what ContestResultCallback shows.
                BelsatroRatingConfig rating = fragment.contestData.getContestConfig().getRating();
                if (rating == null || !rating.isSubmitButton()) {
                    fragment.bottomBar.setVisibility(8);
                } else {
                    VoteService.getInstance().checkEligibility(fragment.contestData, new ContestResultCallback(fragment, 0));
                }
                // The content phase starts 400 ms later on every path that reaches here.
                fragment.startContentPhaseWithDelay(400L);
                return;
            }
            default: {
                ContestRatingFragment fragment = (ContestRatingFragment) this.receiver;
                BaseBundle bundle = (Bundle) this.argument;
                fragment.contestData = contest;
                // As in case 16, the contest is stored first. Nothing else happens while the
                // fragment is detached or the contest is null.
                if (fragment.getHostActivity() == null || contest == null) {
                    return;
                }
                // The panel provider is chosen once per fragment. Contests without a rating config
                // get DefaultPanelProvider, others get RatingPanelsHolder. Each of the three
                // containers is emptied, and it is refilled only when the provider returns a
                // panel, so a null panel leaves that area blank.
                if (fragment.ratingPresenter == null) {
                    if (contest.getContestConfig().getRating() == null) {
                        fragment.ratingPresenter = new DefaultPanelProvider(11, 0);
                    } else {
                        fragment.ratingPresenter = new RatingPanelsHolder();
                    }
                    Fragment extraPanel = fragment.ratingPresenter.getExtraPanel();
                    fragment.footerContainer.removeAllViews();
                    if (extraPanel != null) {
                        extraPanel.setArguments(fragment.arguments);
                        fragment.showFragment(fragment.footerContainer.getId(), extraPanel, false);
                    }
                    Fragment ratingPanel = fragment.ratingPresenter.getRatingPanel();
                    fragment.bodyContainer.removeAllViews();
                    if (ratingPanel != null) {
                        ratingPanel.setArguments(fragment.arguments);
                        fragment.showFragment(fragment.bodyContainer.getId(), ratingPanel, false);
                    }
                    Fragment infoPanel = fragment.ratingPresenter.getInfoPanel();
                    fragment.actionContainer.removeAllViews();
                    if (infoPanel != null) {
                        infoPanel.setArguments(fragment.arguments);
                        fragment.showFragment(fragment.actionContainer.getId(), infoPanel, false);
                    }
                }
                // The pager adapter is cleared and rebuilt from the full participant list on every
                // call.
                fragment.adapter.clear();
                // The pages bind with the contest (its config picks the skin); the adapter only
                // gets it here.
                fragment.adapter.contest = contest;
                // Sorting happens in place before pages are added, so each page index matches the
                // sorted order used in the position search below.
                VoteService.sortParticipants(contest, participants, 0);
                // The page to open is found by key. The fragment's own participantKey wins, and
                // the intent extra "intent_participant_key" is used only when that key is null. If
                // several participants share the key, the last match's index is used.
                String str = fragment.participantKey;
                if (str == null) {
                    str = bundle.getString("intent_participant_key");
                }
                Integer num2 = null;
                for (int i2 = 0; i2 < participants.size(); i2++) {
                    BelsatroParticipantData participant = (BelsatroParticipantData) participants.get(i2);
                    fragment.logVerbose("P[%s]: %d", participant.getTitle(), i2);
                    fragment.adapter.addItem(participant, participant.getKey());
                    if (StringUtils.isEqual(str, participant.getKey())) {
                        num2 = i2;
                    }
                }
                fragment.adapter.refresh();
                // When no key matches, the pager keeps its current page. selectParticipant runs
                // either way, with whatever page is current.
                if (num2 != null) {
                    fragment.logVerbose("setCurrentPosition: %s", num2);
                    fragment.pager.setCurrentItem(num2, false);
                }
                fragment.selectParticipant(fragment.pager.getCurrentItem());
                return;
            }
        }
    }

    @Override
    public final void onError(int i2) {
        // Passes the numeric error code to the sign-in handler together with the request's items,
        // so the handler can report which items failed.
        SignInHandler handler = (ProviderSignInHandler) this.receiver;
        AuthRequest request = (AuthRequest) this.argument;
        handler.reportError(i2, request.items);
    }

    /**
     * Runs inside a Realm write transaction. The parent consent is saved as granted, then every
     * sub-consent is saved with a value resolved in three steps: an edit from the map, else the
     * user's stored answer, else the sub-consent's default.
     */
    @Override
    public final void execute(Realm realm) {
        ConsentFragment fragment = (ConsentFragment) this.receiver;
        Map editedList = (Map) this.argument;
        BelsatroSdk.instance.consentManager.saveConsent(fragment.consentData, true, false, realm);
        for (BelsatroSubConsentData belsatroSubConsentData : fragment.consentData.getSubConsents()) {
            boolean isDefaultSelected = belsatroSubConsentData.isDefaultSelected();
            String key = belsatroSubConsentData.getKey();
            if (editedList.containsKey(key)) {
                // Only Boolean.TRUE counts as accepted. A null or non-Boolean value in the map
                // saves false. For example, {"news": null} records "news" as declined even if it
                // defaults to selected.
                isDefaultSelected = Boolean.TRUE.equals(editedList.get(key));
                fragment.logVerbose("editedConsent[%s]: %s", key, isDefaultSelected);
            } else {
                BelsatroUserConsentData belsatroUserConsentData = (BelsatroUserConsentData) ColorUtils.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
                if (belsatroUserConsentData != null) {
                    isDefaultSelected = belsatroUserConsentData.isConsent();
                    fragment.logVerbose("oldConsent[%s]: %s", key, isDefaultSelected);
                }
            }
            BelsatroSdk.instance.consentManager.saveConsent(belsatroSubConsentData, isDefaultSelected, false, realm);
        }
    }

    @Override
    public final void onData(Object param) {
        switch (this.caseId) {
            // Shows a shop screen. A null shop goes to the connection check with code 404, and no
            // panel is shown.
            case 23: {
                ShopScreen screen = (ShopScreen) this.receiver;
                Bundle bundle = (Bundle) this.argument;
                BelsatroShopData belsatroShopData = (BelsatroShopData) param;
                if (belsatroShopData == null) {
                    screen.checkConnectionAndShowError(404);
                    return;
                }
                screen.startContentPhase();
                Fragment contentPanel = null;
                // Maps the shop type to a panel. "consumable" and "permanent" both use factory key
                // "consumable" with ShopFragment as the fallback, "subscription" falls back to the
                // second ShopScreen, and "vote" falls back to ContestShopFragment. Any other type
                // leaves the panel null.
                String shopType = belsatroShopData.getShopType();
                FragmentFactory contentFactory = (FragmentFactory) BelsatroSdk.instance.memoryCache.factory;
                Bundle bundle2 = new Bundle();
                // The factory receives an internal URL built from the shop type and shop key, so a
                // custom panel can locate the same shop.
                bundle2.putString("intent_internal_url", "belsatro://" + shopType + "/" + belsatroShopData.getKey());
                if (!"consumable".equals(shopType) && !"permanent".equals(shopType)) {
                    if ("subscription".equals(shopType)) {
                        if (contentFactory != null) {
                            contentPanel = contentFactory.create(screen.getHostActivity(), "subscription", bundle2);
                        }
                        if (contentPanel == null) {
                            contentPanel = new app.shop2.ShopScreen();
                        }
                        // The factory result or fallback gets the screen's own arguments,
                        // replacing any arguments the factory set.
                        contentPanel.setArguments(screen.arguments);
                    } else if ("vote".equals(shopType)) {
                        if (contentFactory != null) {
                            contentPanel = contentFactory.create(screen.getHostActivity(), "vote", bundle2);
                        }
                        if (contentPanel == null) {
                            contentPanel = new ContestShopFragment();
                        }
                        contentPanel.setArguments(screen.arguments);
                    }
                } else {
                    if (contentFactory != null) {
                        contentPanel = contentFactory.create(screen.getHostActivity(), "consumable", bundle2);
                    }
                    if (contentPanel == null) {
                        contentPanel = new ShopFragment();
                    }
                    contentPanel.setArguments(screen.arguments);
                }
                // Reached for unknown shop types. The error URL from the intent picks the content
                // type. The bundle is first updated from that URL and then copied, so the new
                // fragment gets its own bundle.
                if (contentPanel == null) {
                    LinkEngine link = BelsatroUtil.link(bundle.getString("intent_error_internal_url"));
                    String type = link.getType();
                    link.updateDataFromUrl(bundle);
                    Bundle bundle3 = new Bundle(bundle);
                    contentPanel = ContentPagerAdapter.createContentFragment(screen.getHostActivity(), type, bundle3);
                    if (contentPanel != null) {
                        contentPanel.setArguments(bundle3);
                    }
                }
                screen.showFragment(2131362089, contentPanel, false);
                return;
            }
            // Ends the pull-to-refresh spinner once loading finishes. The loaded data and the
            // argument are not used.
            case 24: {
                ShopFragment fragment = (ShopFragment) this.receiver;
                fragment.refreshLayout.setRefreshing(false);
                return;
            }
            case 25: {
                app.shop2.ShopScreen fragment = (app.shop2.ShopScreen) this.receiver;
                String eTag = (String) this.argument;
                BelsatroShopData shopData = (BelsatroShopData) param;
                fragment.logVerbose("setShopData[%s]", eTag);
                // The data is stored before notifyReady, so anything reacting to readiness already
                // sees it. The eTag is only logged.
                fragment.shopData = shopData;
                fragment.notifyReady();
                return;
            }
            case 26: {
                SupArticleFragment fragment = (SupArticleFragment) this.receiver;
                String str = (String) this.argument;
                BelsatroImageData belsatroImageData = (BelsatroImageData) param;
                if (belsatroImageData != null) {
                    BelsatroUtil.image().getImageChooser(belsatroImageData).into(fragment.topicPanel);
                    // The picked image (key str) becomes the draft's only image.
                    fragment.draft.images.clear();
                    fragment.draft.images.add(belsatroImageData);
                }
                return;
            }
            // Builds a submission JSON from the helper's template. A null template yields a null
            // result. Otherwise the result is a copy in which input fields with no user content
            // are removed and every remaining field is filled from the profile.
            case 27: {
                SupHelper helper = (SupHelper) this.receiver;
                ResultCallback callback = (ResultCallback) this.argument;
                BelsatroMyProfile profile = (BelsatroMyProfile) param;
                JsonObject json = helper.json;
                if (json == null) {
                    callback.onResult(null);
                    return;
                }
                // Works on a deep copy, so removing fields never alters helper.json and the
                // template can be reused for a later submission.
                JsonObject copy = json.deepCopy();
                // Assumes the template has a "thumbnail_fields" array. A missing key makes get
                // return null and fails here.
                Iterator iterator = copy.get("thumbnail_fields").getAsJsonArray().iterator();
                while (iterator.hasNext()) {
                    JsonObject field = ((JsonElement) iterator.next()).getAsJsonObject();
                    if (field.has("custom_data")) {
                        JsonElement supInput = field.get("custom_data").getAsJsonObject().get("belsatro_sup_input");
                        if (supInput != null) {
                            String inputType = supInput.getAsString();
                            boolean isEmpty;
                            // Only "images", "text" and "video" inputs can be empty. Any other
                            // input type is kept. For example, a "text" field is dropped while
                            // helper.text is null or "", but kept once it has content.
                            switch (inputType) {
                                case "images":
                                    isEmpty = helper.images.isEmpty();
                                    break;
                                case "text":
                                    isEmpty = TextUtils.isEmpty(helper.text);
                                    break;
                                case "video":
                                    isEmpty = TextUtils.isEmpty(helper.videoLink);
                                    break;
                                default:
                                    isEmpty = false;
                                    break;
                            }
                            // Fields whose input has no content are dropped from the copy
                            if (isEmpty) {
                                // Removing through the iterator is what allows deleting during
                                // iteration without a ConcurrentModificationException. continue
                                // skips updateField for the removed field.
                                iterator.remove();
                                continue;
                            }
                        }
                    }
                    // Also runs for fields without custom_data or without an input marker.
                    helper.updateField(profile, field);
                }
                callback.onResult(copy);
                return;
            }
            default: {
                // Passes the loaded participant (possibly null) and the key string straight to the
                // details view.
                ParticipantDetailsView view = (ParticipantDetailsView) this.receiver;
                String str = (String) this.argument;
                view.setParticipant((BelsatroParticipantData) param, str);
                return;
            }
        }
    }

    /**
     * Each case returns a tag that CallbackToFutureAdapter uses only for the future's debug
     * output. Completing the future is left to the work scheduled here.
     */
    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.caseId) {
            case 0: {
                CaptureSession session = (CaptureSession) this.receiver;
                Dispatcher dispatcher = (Dispatcher) this.argument;
                // The completer goes into a CaptureCallback queued on the dispatcher, so the
                // future completes when that queued work finishes.
                dispatcher.enqueue(new CaptureCallback(session, completer));
                return "submitStillCapture";
            }
            case 1: {
                ZoomControl zoomControl = (ZoomControl) this.receiver;
                ZoomState zoomState = (ZoomState) this.argument;
                ((Executor) zoomControl.executor).execute(new CallbackRunnable(zoomControl, completer, zoomState, 1));
                return "setLinearZoom";
            }
            case 3: {
                CameraRuntime runtime = (CameraRuntime) this.receiver;
                Context context = (Context) this.argument;
                Executor executor = runtime.executor;
                // The start time is read now, before the executor runs, so the init runnable can
                // measure time from the request rather than from when it started.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                executor.execute(new InitRunnable(runtime, context, executor, completer, elapsedRealtime, 1));
                return "CameraX initInternal";
            }
            case 4: {
                SurfaceRequestHolder surfaceRequestHolder = (SurfaceRequestHolder) this.receiver;
                AtomicReference sessionStatusCompleterRef = (AtomicReference) this.argument;
                // Nothing runs here: the completer is only published through the reference, and
                // whoever reads it later completes the future. The tag includes the holder's hash
                // code to tell concurrent requests apart.
                sessionStatusCompleterRef.set(completer);
                return "SurfaceRequest-surface-recreation(" + surfaceRequestHolder.hashCode() + ")";
            }
            case 5: {
                StateHolder stateHolder = (StateHolder) this.receiver;
                ProcessingInput input = (ProcessingInput) this.argument;
                ((Executor) stateHolder.first).execute(new CallbackRunnable(stateHolder, input, completer, 6));
                return "InternalImageProcessor#process " + input.hashCode();
            }
            case 6: {
                ProviderHolder providerHolder = (ProviderHolder) this.receiver;
                CameraRuntime runtime = (CameraRuntime) this.argument;
                // pendingFuture is read and chained while holding the holder's lock. The transform
                // runs on the main thread, and its outcome reaches the StateHolder callback, which
                // carries the completer and the runtime.
                synchronized (providerHolder.lock) {
                    FluentFuture chainedFuture = FluentFuture.from(providerHolder.pendingFuture);
                    FutureTransform transform = new FutureTransform(runtime, 2);
                    Executor executor = ExecutorProvider.mainThreadExecutor();
                    Futures.addCallback(Futures.transformAsync(chainedFuture, transform, executor), new StateHolder(providerHolder, completer, runtime, 13), ExecutorProvider.mainThreadExecutor());
                    return "ProcessCameraProvider-initializeCameraX";
                }
            }
            case 7: {
                PreviewSurfaceProvider surfaceProvider = (PreviewSurfaceProvider) this.receiver;
                Surface surface = (Surface) this.argument;
                Logger2.debug("TextureViewImpl");
                // The surface is handed over on the main-thread executor. SurfaceCallback
                // completes the future once the request reports the result for this surface.
                surfaceProvider.request.provideSurface(surface, ExecutorProvider.mainThreadExecutor(), new SurfaceCallback(completer, 1));
                return "provideSurface[request=" + surfaceProvider.request + " surface=" + surface + "]";
            }
            default: {
                Deferred asyncResult = (Deferred) this.receiver;
                CompletionHandler completionHandler = new CompletionHandler(0, completer, asyncResult);
                ((Job) asyncResult).invokeOnCompletion(false, true, completionHandler);
                return this.argument;
            }
        }
    }

    /**
     * Handles one analysed camera frame's barcode list. While nothing is found, it retriggers
     * centre autofocus at most about once every two seconds. Found codes tint the focus icon and
     * go to resultCallback one at a time.
     */
    @Override
    public final void onSuccess(Object obj) {
        try {
            ScannerFragment fragment = (ScannerFragment) this.receiver;
            AutoCloseable imageFrame = (ImageFrame) this.argument;
            List list = (List) obj;
            if (fragment.cameraControl != null && list.size() <= 0
                    && BelsatroUtil.time().shouldUpdate(null, fragment.lastAutoFocusTime, TimeUnit.SECONDS.toMillis(2L))) {
                BelsatroUtil.image(fragment.focusIcon).changeIconTint(Integer.valueOf(-65536));
                fragment.lastAutoFocusTime = System.currentTimeMillis();
                Context context = BelsatroSdk.getContext();
                float windowWidth = BelsatroUtil.view().getWindowWidth(context);
                float windowHeight = BelsatroUtil.view().getWindowHeight(context);
                PointFactory pointFactory = fragment.previewView.getMeteringPointFactory();
                PreviewPointFactory previewPointFactory = (PreviewPointFactory) pointFactory;
                // The window centre in pixels. For example, a 1080×2400 window gives (540, 1200)
                // before mapping.
                float[] center = {windowWidth / 2.0F, windowHeight / 2.0F};
                PointF mappedPoint;
                // Map the screen centre into sensor coordinates
                synchronized (previewPointFactory) {
                    Matrix matrix = previewPointFactory.transformMatrix;
                    // Before the preview has a transform matrix, the factory's INVALID_POINT is
                    // used instead of a mapped centre.
                    if (matrix == null) {
                        mappedPoint = PreviewPointFactory.INVALID_POINT;
                    } else {
                        matrix.mapPoints(center);
                        mappedPoint = new PointF(center[0], center[1]);
                    }
                }
                float x = mappedPoint.x;
                float y = mappedPoint.y;
                Rational aspectRatio = pointFactory.aspectRatio;
                FocusPoint focusPoint = new FocusPoint();
                focusPoint.x = x;
                focusPoint.y = y;
                // The metering region covers 0.15 of the preview size around the point, using the
                // preview's aspect ratio.
                focusPoint.size = 0.15F;
                focusPoint.aspectRatio = aspectRatio;
                FocusAction build = new FocusAction(focusPoint);
                FocusAction build2 = new FocusAction(build, 0);
                fragment.cameraControl.startFocus(build2);
            } else if (list.size() > 0) {
                BelsatroUtil.image(fragment.focusIcon).changeIconTint(Integer.valueOf(-16711936));
            }
            // Every code is delivered, so a frame with two codes calls resultCallback twice. Which
            // getter yields the text depends on the source's kind field.
            for (ScannedCode barcode : (List<ScannedCode>) list) {
                BarcodeSource source = (BarcodeSource) barcode.source;
                int kind = source.kind;
                ParcelableData delegate = source.delegate;
                String value;
                switch (kind) {
                    case 0:
                        value = ((zzvj) delegate).zzm();
                        break;
                    default:
                        value = ((zzu) delegate).zzb;
                        break;
                }
                ResultCallback resultCallback = fragment.resultCallback;
                if (resultCallback != null) {
                    resultCallback.onResult(value);
                }
                fragment.logVerbose(ColorUtils.concat("Data: ", value));
            }
            // The frame is closed only after all results are delivered. Any Throwable, including a
            // checked one from close(), is rethrown unchanged through sneakyThrow because
            // onSuccess cannot declare checked exceptions.
            imageFrame.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void onTransactionResult(Object result) {
        switch (this.caseId) {
            case 15: {
                // Receives a newly stored image. It is appended at the end of the list, and in
                // multi-select mode it is also marked selected under its key's hash code. The
                // adapter is refreshed even when the image is null.
                ImagePickerCallback pickerCallback = (ImagePickerCallback) this.receiver;
                String key = (String) this.argument;
                BelsatroImageData data = (BelsatroImageData) result;
                SelectImageFragment selectImageFragment = pickerCallback.fragment;
                if (data != null) {
                    SelectImageAdapter selectImageAdapter = selectImageFragment.adapter;
                    selectImageAdapter.insertImage(selectImageAdapter.items.size(), data);
                    if (selectImageFragment.allowMultiSelect) {
                        selectImageFragment.adapter.accept(key.hashCode(), true);
                    }
                }
                selectImageFragment.adapter.notifyDataSetChanged();
                return;
            }
            // Only a definite true adds the pending-purchase action. Null or false adds nothing,
            // and no existing action is removed.
            case 17: {
                ContentFragment fragment = (ContestFragment) this.receiver;
                String contestKey = (String) this.argument;
                Boolean bool = (Boolean) result;
                if (bool != null && bool) {
                    MenuAction menuAction = new MenuAction("pending_purchase");
                    menuAction.title = BelsatroSdk.getStringRes(2131951841);
                    menuAction.showAsAction = true;
                    menuAction.iconRes = 2131230889;
                    ContentClickListener contentClickListener = new ContentClickListener();
                    contentClickListener.contentType = "pending_purchase";
                    contentClickListener.setContestKey(contestKey);
                    menuAction.clickListener = contentClickListener;
                    fragment.showAction(menuAction);
                }
                return;
            }
            case 20: {
                VoteCountFragment fragment = (VoteCountFragment) this.receiver;
                String contestKey = (String) this.argument;
                Boolean bool = (Boolean) result;
                // Null is treated as false, which hides the button (8 is View.GONE). The click
                // listener is attached in both cases, so it is ready once the button becomes
                // visible.
                Boolean visible = bool == null ? Boolean.FALSE : bool;
                fragment.voteButton.setVisibility(!visible.booleanValue() ? 8 : 0);
                View view = fragment.voteButton;
                ContentClickListener contentClickListener = new ContentClickListener();
                contentClickListener.contentType = "pending_purchase";
                contentClickListener.setContestKey(contestKey);
                view.setOnClickListener(contentClickListener);
                return;
            }
            // Takes the start screen from the app's default navigation item, stores it on the
            // helper and persists it in preferences. The callback always receives
            // helper.startScreenKey, which is the previous value when there is no app data or no
            // default item.
            default: {
                StartScreenHelper helper = (StartScreenHelper) this.receiver;
                ResultCallback resultCallback = (ResultCallback) this.argument;
                BelsatroAppData belsatroAppData = (BelsatroAppData) result;
                if (belsatroAppData != null) {
                    BelsatroNavigationData defaultNavItem = belsatroAppData.getDefaultNavItem();
                    if (defaultNavItem != null) {
                        String screenKey = defaultNavItem.getScreenKey();
                        Logger2.info("CStartSettings", "setStartScreenKey: %s", screenKey);
                        helper.startScreenKey = screenKey;
                        BelsatroSdk.instance.preferences.putString("belsatro_start_screen", screenKey);
                    }
                }
                resultCallback.onResult(helper.startScreenKey);
                return;
            }
        }
    }

    @Override
    public final Object runTransaction(Realm realm) {
        switch (this.caseId) {
            // Here the receiver is the contest key string. An empty result returns null rather
            // than an empty list. copyFromRealm returns unmanaged copies that stay usable after
            // the transaction's Realm is closed.
            case 12: {
                AbstractCollection contestParticipants = BelsatroParticipantData.getContestParticipants(realm, (String) this.receiver, (ParticipantOrder) this.argument);
                if (!contestParticipants.isEmpty()) {
                    return realm.copyFromRealm(contestParticipants);
                }
                return null;
            }
            case 14: {
                SelectImageFragment fragment = (SelectImageFragment) this.receiver;
                String albumKey = (String) this.argument;
                BelsatroImageList imageList = BelsatroImageList.getImageList(realm, albumKey);
                if (imageList != null) {
                    BelsatroImageList copyFromRealm = realm.copyFromRealm(imageList);
                    // The adapter's next-page token is set from inside the transaction, before the
                    // images are returned.
                    fragment.adapter.setNextPageKey(copyFromRealm.getNextToken());
                    RealmSet images = imageList.getImages();
                    if (images != null) {
                        return realm.copyFromRealm(images);
                    }
                }
                // Null both when the album has no stored list and when the list has no image set.
                return null;
            }
            // Filters are exclusive and tried in order: search text, then favourites only, then
            // day. A search matches slots from every day of the convention. For example, searching
            // "keynote" also finds slots from other days.
            case 21: {
                BelsatroConventionView view = (BelsatroConventionView) this.receiver;
                String dayKey = (String) this.argument;
                RealmQuery query = realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", view.convention.getKey());
                if (!StringUtils.isEmpty(view.searchTerm)) {
                    Logger2.log("ConventionView", "Realm search: %s", 0, false, view.searchTerm);
                    String searchText = view.searchTerm;
                    Case insensitive = Case.INSENSITIVE;
                    query.beginGroup().contains("searchHelps.term", searchText, insensitive).or().contains("title", view.searchTerm, insensitive).or().contains("description", view.searchTerm, insensitive).or().contains("timeText", view.searchTerm, insensitive).endGroup();
                } else if (view.favouritesOnly) {
                    RealmResults favourites = realm.where(BelsatroFavouriteData.class).findAll();
                    // Entries stay null wherever get returns null. The array covers every stored
                    // favourite, not only this convention's.
                    String[] favouriteKeys = new String[favourites.size()];
                    for (int i = 0; i < favourites.size(); i++) {
                        BelsatroFavouriteData belsatroFavouriteData = (BelsatroFavouriteData) favourites.get(i);
                        if (belsatroFavouriteData != null) {
                            favouriteKeys[i] = belsatroFavouriteData.getKey();
                        }
                    }
                    // The day filter is joined with AND to the grouped key or articleKey match,
                    // so only slots from this day and convention are listed.
                    query.equalTo("dayId", dayKey).beginGroup().in("key", favouriteKeys).or().in("articleKey", favouriteKeys).endGroup();
                } else {
                    query.equalTo("dayId", dayKey);
                }
                RealmResults results = query.findAll();
                if (results != null) {
                    return realm.copyFromRealm(results);
                }
                return null;
            }
            default: {
                // Renames the upload's participant. TRUE means the participant was found and
                // saved, and FALSE means no participant exists for that key.
                ImageUploadFragment fragment = (ImageUploadFragment) this.receiver;
                String text = (String) this.argument;
                BelsatroParticipantData contestParticipant = BelsatroParticipantData.getContestParticipant(realm, fragment.participantKey);
                if (contestParticipant != null) {
                    contestParticipant.setTitle(text);
                    realm.copyToRealmOrUpdate(contestParticipant);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown with its real
        // type. The declared RuntimeException is never actually returned, which lets callers write
        // "throw sneakyThrow(th)".
        throw (T) thrown;
    }
}
