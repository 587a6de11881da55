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


import apploader.AppLoadTask;
import apploader.AppLoader;


import app.ui.util.ResultCallback;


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



import app.convo.ConvoFragment;

import app.auth.ui.ContentClickListener;


import profile.ProfileView;


import belsatro.sdk.core.BelsatroSdk;


import setup.SetupRunnable;


import util.StringUtils;

import app.core.StateHolder;



import app.video.VideoEmbedView;
import app.contest.rating.ContestRatingFragment;
import app.contest.rating.ParticipantRatingFragment;
import app.contest.rating.RatingPanelsHolder;
import app.contest.rating.SheetExpandTask;
import app.contest.ui4.RatingParticipantView;
import app.convention.TimeSlotViewHolder;
import app.sup.SupArticleFragment;
import app.vote.PendingVoteRunnable;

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
        // falls to the default branch, which does nothing.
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
                        if (s.equals(activity.getScreenKey())) {
                            StateHolder.postDelayed(activity::scheduleScreenRefresh, 600L);
                        }
                    }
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
            case 8:
                {
                    ConventionNotificationSettingsView view = (ConventionNotificationSettingsView) target;
                    Boolean loading = (Boolean) o;
                    // Views are updated only once loading is explicitly false. The layout
                    // transition is installed first so those updates animate. A null value or true
                    // does nothing.
                    if (loading != null && !loading) {
                        view.fieldContainer.setLayoutTransition(new LayoutTransition());
                        view.updateControls();
                    }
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
            case 14:
                {
                    BelsatroSearchView view = (BelsatroSearchView) target;
                    String s = (String) o;
                    view.searchInput.setText(s);
                    return;
                }
            case 16:
                ((ResultCallback) target).onResult(BelsatroArticleData.read((JsonObject) o));
                return;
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
            case 20:
                {
                    BelsatroVoteButton button = (BelsatroVoteButton) target;
                    Boolean visible = (Boolean) o;
                    // INVISIBLE keeps the button's layout space, unlike GONE. A null result hides
                    // the button.
                    button.setVisibility(Boolean.TRUE.equals(visible) ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
            case 5:
                // The rating sheet's article changed, so the sheet is laid out again after
                // the new content has been laid out (as onResume does).
                StateHolder.postDelayed(new SheetExpandTask((ContestRatingFragment) target, 0), 300L);
                return;
            case 6:
                // With all ratings required the vote rating shows only once my votes are
                // all submitted (as kind 21 does for the rating row).
                ((ParticipantRatingFragment) target).votesHiddenView.setVisibility(Boolean.TRUE.equals(o) ? View.VISIBLE : View.GONE);
                return;
            case 7: {
                // The weighted sub-rating total shows on the rating panel's sub-rating bar, scaled
                // as ParticipantRatingFragment.loadContent scales my sub-ratings.
                ParticipantRatingFragment panel = ((RatingPanelsHolder) target).ratingFragment;
                BelsatroRatingConfig config = panel.contestData == null ? null : panel.contestData.getContestConfig().getRating();
                if (config == null || panel.subRatingBar == null) return;
                float score = (Integer) o / (float) config.getMaxPerParticipant() * config.getMaxRating();
                panel.subRatingBar.setRating(score);
                panel.subRatingScoreLabel.setText(String.format("%.1f", score));
                return;
            }
            case 9:
                // Favourite status of a time slot changed: the row's alpha follows it.
                ((TimeSlotViewHolder) target).applyAlpha((Boolean) o);
                return;
            case 15:
                // The SUP preview article is shown in the article step.
                ((SupArticleFragment) target).articleView.bindArticle((BelsatroArticleData) o);
                return;
            case 19: {
                // The pending vote was sent: it is no longer in flight, and a failed send runs the
                // fail callback that removes its given votes (A's ScheduledVote.onAfterVoteRequest).
                PendingVoteRunnable pending = (PendingVoteRunnable) target;
                synchronized (pending.manager.keys) {
                    pending.manager.keys.remove(pending.key);
                }
                if (!Boolean.TRUE.equals(o) && pending.callback != null) pending.callback.run();
                return;
            }
            case 21:
                // With all ratings required the row's rating text shows only once my votes
                // are all submitted.
                ((RatingParticipantView) target).noRatingView.setVisibility(Boolean.TRUE.equals(o) ? View.VISIBLE : View.GONE);
                return;
            default:
                return;
        }
    }
}
