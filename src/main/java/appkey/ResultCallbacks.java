package appkey;

import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import anim.HeightUpdateListener;

import apploader.AppLoadTask;
import apploader.AppLoader;

import articles.ArticleListFrame;
import articles.ArticleQueryView;

import app.ui.util.ResultCallback;

import collapse.CollapsingHeaderView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.db.realm.model.convo.ConvoChannelData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;
import com.google.gson.JsonObject;

import confirm.ConfirmClickListener;
import confirm.ConfirmFrame;
import confirm.DismissClickListener;

import contest.ContestArticleFrame;
import contest.ContestRatingFrame;
import contest.ContestRatingObserver;

import app.convo.ConvoFragment;

import frame.FrameRunnable;
import app.auth.ui.ContentClickListener;

import pending.PendingRequest;

import profile.ProfileView;

import purchase.PurchaseFrame;

import belsatro.sdk.core.BelsatroSdk;

import screen.ScreenFragment;

import setup.SetupRunnable;

import shop.ShopPackageFrame;

import util.StringUtils;

import app.core.StateHolder;

import toggle.ToggleView;

import vote.VoteRatingView;

import app.video.VideoEmbedView;

/** Result callbacks for several screens; {@code type} selects which one runs on {@code target}. */
public final class ResultCallbacks implements ResultCallback {
    public final int type;
    public final Object target;

    public ResultCallbacks(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onResult(Object o) {
        // Each case casts target and o to the types that case expects, so a mismatched type and
        // target pairing fails with a ClassCastException at the first cast. Any unlisted type
        // falls to the default branch.
        switch (type) {
            case 0:
                {
                    AppKeyQrFrame frame = (AppKeyQrFrame) target;
                    String s = (String) o;
                    frame.logDebug("onQrScanResult: %s", s);
                    // A scanned string that yields no app key is ignored without any feedback, and
                    // nothing is loaded.
                    String appKey = frame.getAppKeyFromLink(s);
                    if (appKey != null) {
                        frame.logDebug("app key from QR: %s", appKey);
                        // The setup runnable is posted to the main thread before the load starts.
                        // The progress view is shown right away on the calling thread.
                        StateHolder.execute(new SetupRunnable(frame, 1));
                        frame.startLoadingPhase();
                        AppLoadTask task = AppLoader.load(appKey);
                        task.callback = new AppKeyCallback(frame);
                        task.start(true);
                    }
                    return;
                }
            case 1:
                {
                    BelsatroScreenActivity activity = (BelsatroScreenActivity) target;
                    String s = (String) o;
                    if (!StringUtils.isBlank(s)) {
                        // The refresh is scheduled only when the result names the content that is
                        // currently shown. Blank keys and keys for other content are ignored.
                        if (s.equals(activity.getCurrentContentKey())) {
                            StateHolder.postDelayed(new FrameRunnable(activity, 3), 600L);
                        }
                    }
                    return;
                }
            case 2:
                {
                    ConfirmFrame frame = (ConfirmFrame) target;
                    String s = (String) o;
                    android.content.Context context = frame.getContext();
                    if (context != null) {
                        // The dialog is only built while the frame still has a context. A result
                        // that arrives after the frame is detached is dropped.
                        new AlertDialog.Builder(context).setTitle(BelsatroSdk.getStringRes(2131951768)).setMessage(BelsatroSdk.getStringRes(2131951767))
                                .setPositiveButton(2131951915, new ConfirmClickListener(0, s, frame))
                                .setNegativeButton(2131951807, new DismissClickListener(0)).setCancelable(true).create().show();
                    }
                    return;
                }
            case 3:
                {
                    CollapsingHeaderView view = (CollapsingHeaderView) target;
                    // This animates from the stored start height down to 0 over 400 ms. The
                    // collapsed flag is set as soon as the animation starts, not when it ends.
                    ValueAnimator animator = ValueAnimator.ofInt(view.startHeight, 0);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(400L);
                    animator.addUpdateListener(new HeightUpdateListener(view, 1));
                    animator.start();
                    view.collapsed = true;
                    return;
                }
            case 4:
                {
                    BelsatroScreenActivity activity = (BelsatroScreenActivity) target;
                    Intent intent = (Intent) o;
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                    return;
                }
            case 5:
                {
                    ContestArticleFrame frame = (ContestArticleFrame) target;
                    BelsatroArticleData data = (BelsatroArticleData) o;
                    // A null article falls back to the default background resource. A style with a
                    // blank or missing bgColor also keeps that default color.
                    if (data == null) {
                        frame.backgroundView.setBackgroundResource(2131099701);
                    } else {
                        int color = BelsatroSdk.getColorRes(2131099701);
                        BelsatroStyle style = data.getStyle();
                        if (style != null) {
                            String bgColor = style.getBgColor();
                            if (!StringUtils.isBlank(bgColor)) {
                                color = BelsatroUtil.color().hexToColor(bgColor);
                            }
                        }
                        frame.backgroundView.setBackgroundColor(color);
                    }
                    return;
                }
            case 6:
                {
                    ContestRatingFrame frame = (ContestRatingFrame) target;
                    Boolean rated = (Boolean) o;
                    // A null result counts as not rated, so the rating input stays enabled.
                    boolean equals = Boolean.TRUE.equals(rated);
                    frame.ratedView.setVisibility(equals ? View.VISIBLE : View.GONE);
                    frame.ratingInput.setRatingEnabled(!equals);
                    return;
                }
            case 7:
                {
                    ContestRatingObserver observer = (ContestRatingObserver) target;
                    Integer integer = (Integer) o;
                    if (integer != null) {
                        int intValue = integer;
                        ContestRatingFrame frame = observer.frame;
                        if (frame.participant != null) {
                            BelsatroContestData contest = frame.contest;
                            if (contest != null) {
                                // getContestConfig() is not null-checked here. Only the rating
                                // config is.
                                BelsatroRatingConfig rating = contest.getContestConfig().getRating();
                                if (rating != null) {
                                    // scale the participant's points to the configured rating range
                                    float value = (float) intValue / rating.getMaxPerParticipant() * rating.getMaxRating();
                                    frame.ratingBar.setRating(value);
                                    frame.ratingText.setText(String.format("%.1f", Float.valueOf(value)));
                                }
                            }
                        }
                    }
                    return;
                }
            case 8:
                {
                    ConventionNotificationSettingsView view = (ConventionNotificationSettingsView) target;
                    Boolean loading = (Boolean) o;
                    // Views are updated only once loading is explicitly false. The layout
                    // transition is installed first so those updates animate. A null value or true
                    // does nothing.
                    if (loading != null && !loading) {
                        view.contentLayout.setLayoutTransition(new LayoutTransition());
                        view.updateViews();
                    }
                    return;
                }
            case 9:
                {
                    ToggleView view = (ToggleView) target;
                    Boolean toggled = (Boolean) o;
                    // A null Boolean is passed straight through to setToggled.
                    view.setToggled(toggled);
                    return;
                }
            case 10:
                {
                    ConvoFragment frame = (ConvoFragment) target;
                    ConvoChannelData data = (ConvoChannelData) o;
                    frame.showChat(data);
                    return;
                }
            case 11:
                {
                    ProfileView view = (ProfileView) target;
                    BelsatroMyProfile profile = (BelsatroMyProfile) o;
                    view.setProfile(profile);
                    return;
                }
            case 12:
                {
                    ShopPackageFrame frame = (ShopPackageFrame) target;
                    BelsatroShopPackage csp = (BelsatroShopPackage) o;
                    if (csp != null) {
                        frame.showPackage(csp);
                    } else {
                        frame.showEmptyState();
                    }
                    return;
                }
            case 13:
                {
                    PurchaseFrame frame = (PurchaseFrame) target;
                    BelsatroNavigationData data = (BelsatroNavigationData) o;
                    // A null navigation result shows an error and leaves the content in place.
                    // Otherwise the content layout is cleared before navigating.
                    if (data == null) {
                        frame.showError("Unable to perform after purchase navigation[null]");
                    } else {
                        frame.contentLayout.removeAllViews();
                        boolean closeCurrentScreen = data.isCloseCurrentScreen();
                        String s = null;
                        if (closeCurrentScreen) {
                            Bundle arguments = frame.arguments;
                            if (arguments != null) {
                                // A "shop_redirect" argument takes priority over the navigation
                                // data's internal URL. The same precedence applies in both
                                // branches.
                                s = arguments.getString("shop_redirect", null);
                            }
                            if (TextUtils.isEmpty(s)) {
                                s = data.getInternalUrl();
                            }
                            if (!TextUtils.isEmpty(s)) {
                                ContentClickListener navigator = new ContentClickListener();
                                navigator.setInternalUrl(s);
                                String errorInternalUrl = data.getErrorInternalUrl();
                                navigator.args.putString("intent_error_internal_url", errorInternalUrl);
                                navigator.open();
                            }
                            frame.logDebug("after purchase navigation[close current screen] self: %s", s);
                            // The screen is closed even when no URL was found, so nothing is
                            // navigated to in that case.
                            frame.closeScreen();
                        } else {
                            // new Bundle(frame.arguments) is called before the null check below.
                            Bundle bundle = new Bundle(frame.arguments);
                            Bundle arguments = frame.arguments;
                            if (arguments != null) {
                                s = arguments.getString("shop_redirect", null);
                            }
                            if (TextUtils.isEmpty(s)) {
                                s = data.getInternalUrl();
                            }
                            if (!TextUtils.isEmpty(s)) {
                                bundle.putString("intent_internal_url", s);
                            }
                            frame.logDebug("after purchase navigation[replace self] self: %s", s);
                            bundle.putString("intent_error_internal_url", data.getErrorInternalUrl());
                            ScreenFragment targetFrame = BelsatroNavigationData.getTargetFrame(frame.getContext(), bundle);
                            if (targetFrame != null) {
                                targetFrame.setArguments(bundle);
                            }
                            // openFrame is called even when getTargetFrame returns null.
                            frame.openFrame(targetFrame, false);
                        }
                    }
                    return;
                }
            case 14:
                {
                    BelsatroSearchView view = (BelsatroSearchView) target;
                    String s = (String) o;
                    view.searchInput.setText(s);
                    return;
                }
            case 15:
                {
                    ArticleListFrame frame = (ArticleListFrame) target;
                    BelsatroArticleData data = (BelsatroArticleData) o;
                    frame.articleAdapter.setArticle(data);
                    return;
                }
            case 16:
                ((ResultCallback) target).onResult(BelsatroArticleData.read((JsonObject) o));
                return;
            case 17:
                {
                    ArticleQueryView view = (ArticleQueryView) target;
                    view.setQuery((String) o);
                    view.reload();
                    return;
                }
            case 18:
                {
                    VideoEmbedView listener = (VideoEmbedView) target;
                    BelsatroWebEmbedView embedView = listener.embedView;
                    // hide the YouTube player's context menu
                    String css = Base64.encodeToString(".ytp-contextmenu {visibility: hidden;}".getBytes(), Base64.NO_WRAP);
                    // Injection is skipped when the embed view has no WebView.
                    if (embedView.webView != null) {
                        BelsatroUtil.web()
                                .evaluateJavascript(embedView.webView,
                                "      function belsatroHandleCSS() {\n      \tvar parent = document.getElementsByTagName('head').item(0);\n      \tvar style = document.createElement('style');\n      \tstyle.type = 'text/css';\n      \tstyle.innerHTML = window.atob('%s');\n      \tparent.appendChild(style);\n      }\n      belsatroHandleCSS();\n",
                                css);
                    }
                    return;
                }
            case 19:
                {
                    PendingRequest request = (PendingRequest) target;
                    Boolean success = (Boolean) o;
                    // A null result is treated as a failure.
                    if (success == null) {
                        success = Boolean.FALSE;
                    }
                    // The key is removed from the owner's pending set under that set's lock before
                    // the failure handler runs. Removal happens on success and failure alike, so
                    // the same key can be requested again.
                    synchronized (request.owner.pendingKeys) {
                        request.owner.pendingKeys.remove(request.key);
                    }
                    if (!success) {
                        Runnable onFailure = request.onFailure;
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    }
                    return;
                }
            case 20:
                {
                    BelsatroVoteButton button = (BelsatroVoteButton) target;
                    Boolean visible = (Boolean) o;
                    // INVISIBLE keeps the button's layout space, unlike GONE. A null result hides
                    // the button.
                    button.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
            default:
                {
                    VoteRatingView view = (VoteRatingView) target;
                    Boolean rated = (Boolean) o;
                    boolean equals = Boolean.TRUE.equals(rated);
                    view.ratedView.setVisibility(equals ? View.VISIBLE : View.GONE);
                    view.ratingView.setRatingEnabled(!equals);
                    return;
                }
        }
    }
}
