/*
 * Binds one article field to one of several widget kinds, chosen by an integer type code fixed at
 * construction. The constructor resolves the code to a content view: usually a child found by id,
 * otherwise the item view itself. getContentView and bindData switch on the same code and cast
 * that view back to its class. The contest codes set key and style on the view, optionally open a
 * Firebase sync tied to the view's lifecycle owner, show a spinner and start a contest data
 * presenter. The text code sets color, font, size, spacing and line limits from the style, and may
 * hand the text to a time updater.
 */
package app.article;

import app.firebasesync.ContestSync;
import app.firebasesync.FirebaseSync;
import app.contest.vote.ContestDataPresenter;
import app.view.TimeTextUpdater;
import app.contest.vote2.ViewEventListener;
import voting.PollEventListener;
import listener.InlineViewEventListener;
import logging.Logger2;
import util.StringUtils;
import app.font2.FontManager;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.SdkConfig;
import contest.ParticipantOrder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.TextUtilEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.contest.BelsatroContestView;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingGridView;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingPollView;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public final class ArticleFieldViewHolder extends ArticleFieldBaseHolder {
    /**
     * Type codes are 0 ad, 1 button, 2 voting grid, 3 voting poll, 4 inline voting, 5 contest
     * thumbnail, 6 participant, 7 text, 8 video and 9 web embed. These match the values
     * ArticleFieldAdapter passes.
     */
    public final int viewType;
    /**
     * The widget that bindData fills. Its runtime class must match viewType, because every branch
     * casts it.
     */
    public final View view;

    /**
     * Participant views are built in code and passed in directly, so the item view is also the
     * content view.
     */
    public ArticleFieldViewHolder(BelsatroParticipantView view) {
        super(view);
        this.viewType = 6;
        this.view = view;
    }

    /**
     * Any type code not listed in the switch, including 0, is treated as an ad and the item view
     * itself must be a BelsatroAdView, or the cast fails.
     */
    public ArticleFieldViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // Each branch casts to the class expected for the code, so a view of another class under
        // that id throws ClassCastException here, at construction.
        switch (viewType) {
            case 1:
                view = (AppCompatButton) itemView.findViewById(R.id.field_button);
                break;
            case 2:
                view = (BelsatroInlineVotingGridView) itemView.findViewById(R.id.field_inline_voting_grid);
                break;
            case 3:
                view = (BelsatroInlineVotingPollView) itemView.findViewById(R.id.field_inline_voting_poll);
                break;
            case 4:
                view = (BelsatroInlineVotingView) itemView.findViewById(R.id.field_inline_voting);
                break;
            case 5:
                view = (BelsatroContestView) itemView.findViewById(R.id.field_contest);
                break;
            case 7:
                view = (BelsatroTextView) itemView.findViewById(R.id.field_text);
                break;
            case 8:
                // Tag the item view as a video field.
                itemView.setTag(1631698906, Boolean.TRUE);
                view = (BelsatroVideoView) itemView;
                break;
            case 9:
                view = (BelsatroWebEmbedView) itemView.findViewById(R.id.field_web_embed);
                // Runs once at construction, not on each bind.
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                // Ad field view.
                view = (BelsatroAdView) itemView;
                break;
        }
    }

    /** Drops the click handling of the previous binding from the ad view. */
    public final void clearBinding() {
        view.setOnClickListener(null);
        view.setClickable(false);
    }

    @Override
    public final View getContentView() {
        // Returns the same view object in every case; the casts only check that it has the class
        // expected for the code.
        switch (viewType) {
            case 1:
                return (AppCompatButton) view;
            case 2:
                return (BelsatroInlineVotingGridView) view;
            case 3:
                return (BelsatroInlineVotingPollView) view;
            case 4:
                return (BelsatroInlineVotingView) view;
            case 5:
                return (BelsatroContestView) view;
            case 6:
                return (BelsatroParticipantView) view;
            case 7:
                return (BelsatroTextView) view;
            case 8:
                return (BelsatroVideoView) view;
            case 9:
                return (BelsatroWebEmbedView) view;
            default:
                return (BelsatroAdView) view;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void bindData(ArticleFieldData item) {
        // Only the code fixed at construction decides which parts of item are read; the button
        // case, for example, reads text and style and ignores contest data.
        switch (viewType) {
            case 0:
                BelsatroAdView viewAd = (BelsatroAdView) view;
                AdData ad = item.getAd();
                // Runs before updateAdData, so a click listener from an earlier binding of this
                // recycled view does not carry over.
                clearBinding();
                viewAd.updateAdData(ad);
                break;
            case 1:
                AppCompatButton button = (AppCompatButton) view;
                BelsatroUtil.text(button).html(item.getText());
                BelsatroStyle buttonStyle = item.getStyle();
                // Default gravity, used when the style is missing or its gravity string is empty.
                int gravity = 17;
                if (buttonStyle != null && !TextUtils.isEmpty(buttonStyle.getGravity())) {
                    gravity = BelsatroUtil.view().getGravity(buttonStyle);
                }
                button.setGravity(gravity);
                // Style is applied after the HTML text is set.
                BelsatroUtil.text(button).style(buttonStyle);
                break;
            case 2:
                BelsatroInlineVotingGridView voteGridView = (BelsatroInlineVotingGridView) view;
                BelsatroContestData votingGridData = item.getContest();
                String gridContestKey = votingGridData != null ? votingGridData.getKey() : null;
                // Nothing is bound when the field lacks contest data or a key.
                if (!StringUtils.isEmpty(gridContestKey)) {
                    voteGridView.style = item.getStyle();
                    voteGridView.contestKey = gridContestKey;
                    Logger2.log(voteGridView.getLogTag(), "setContent() ContestKey[%s]", 0, false, gridContestKey);
                    if (!StringUtils.isEmpty(gridContestKey)) {
                        LifecycleOwner gridOwner = voteGridView.getLifecycleOwner();
                        // The live sync starts only when Firebase is enabled in config and the
                        // view has a lifecycle owner at bind time.
                        if (SdkConfig.isFirebaseConnectionEnabled() && gridOwner != null) {
                            Logger2.log(voteGridView.getLogTag(), "Connect to firebase", 0, false);
                            FirebaseSync gridSync = new ContestSync(gridContestKey);
                            gridSync.updateListener = new ViewEventListener(voteGridView, 1);
                            gridSync.startConnection(gridOwner);
                        }
                        // Clears the grid and shows only the spinner until the presenter reports
                        // back.
                        voteGridView.removeAllViews();
                        voteGridView.addView(voteGridView.loadingSpinner);
                        voteGridView.loadingSpinner.setVisibility(View.VISIBLE);
                        // A presenter is created only on the first bind of this view and reused
                        // afterwards; load2 runs on every bind.
                        if (voteGridView.presenter == null) {
                            ContestDataPresenter gridPresenter = new ContestDataPresenter(voteGridView.getContext(), gridContestKey);
                            // Three days is 259,200,000 ms.
                            gridPresenter.cacheDurationMillis = TimeUnit.DAYS.toMillis(3L);
                            gridPresenter.sortOrder = ParticipantOrder.RUNNING_NUMBER;
                            gridPresenter.participantsEnabled = true;
                            gridPresenter.callback = new ViewEventListener(voteGridView, 2);
                            gridPresenter.request = new ViewEventListener(voteGridView, 1);
                            voteGridView.presenter = gridPresenter;
                        }
                        voteGridView.presenter.load2();
                    }
                }
                break;
            case 3:
                BelsatroInlineVotingPollView pollView = (BelsatroInlineVotingPollView) view;
                BelsatroContestData votingPollData = item.getContest();
                String pollContestKey = votingPollData != null ? votingPollData.getKey() : null;
                if (!StringUtils.isEmpty(pollContestKey)) {
                    pollView.style = item.getStyle();
                    pollView.contestKey = pollContestKey;
                    Logger2.log(pollView.getLogTag(), "setContent() ContestKey[%s]", 0, false, pollContestKey);
                    if (!StringUtils.isEmpty(pollContestKey)) {
                        LifecycleOwner pollOwner = pollView.getLifecycleOwner();
                        if (SdkConfig.isFirebaseConnectionEnabled() && pollOwner != null) {
                            Logger2.log(pollView.getLogTag(), "Connect to firebase", 0, false);
                            FirebaseSync pollSync = new ContestSync(pollContestKey);
                            pollSync.updateListener = new PollEventListener(pollView, 1);
                            pollSync.startConnection(pollOwner);
                        }
                        pollView.removeAllViews();
                        pollView.addView(pollView.loadingSpinner);
                        pollView.loadingSpinner.setVisibility(View.VISIBLE);
                        // Same flow as the grid case, but with poll listeners and an added refresh
                        // interval of 15 minutes, which is 900,000 ms.
                        if (pollView.presenter == null) {
                            ContestDataPresenter pollPresenter = new ContestDataPresenter(pollView.getContext(), pollContestKey);
                            pollPresenter.cacheDurationMillis = TimeUnit.DAYS.toMillis(3L);
                            pollPresenter.refreshIntervalMillis = TimeUnit.MINUTES.toMillis(15L);
                            pollPresenter.sortOrder = ParticipantOrder.RUNNING_NUMBER;
                            pollPresenter.participantsEnabled = true;
                            pollPresenter.callback = new PollEventListener(pollView, 2);
                            pollPresenter.request = new PollEventListener(pollView, 1);
                            pollView.presenter = pollPresenter;
                        }
                        pollView.presenter.load2();
                    }
                }
                break;
            case 4:
                BelsatroInlineVotingView votingView = (BelsatroInlineVotingView) view;
                // Height is reset to wrap content before the key check, so this happens even when
                // no contest is bound.
                votingView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                BelsatroContestData votingData = item.getContest();
                String contestKey = votingData != null ? votingData.getKey() : null;
                if (!StringUtils.isEmpty(contestKey)) {
                    votingView.style = item.getStyle();
                    votingView.contestKey = contestKey;
                    Logger2.log(votingView.getLogTag(), "setContent() ContestKey[%s]", 0, false, contestKey);
                    // Style width and height are in dp, and zero or a missing style means no
                    // override. For example, width 300 on a 2x-density screen gives about 600 px,
                    // while width 0 leaves the view at MATCH_PARENT.
                    int votingWidth;
                    int votingHeight;
                    if (votingView.style != null) {
                        votingWidth = BelsatroUtil.view().dpToPx(votingView.style.getWidth());
                        votingHeight = BelsatroUtil.view().dpToPx(votingView.style.getHeight());
                    } else {
                        votingWidth = 0;
                        votingHeight = 0;
                    }
                    ViewGroup.LayoutParams votingParams = votingView.getLayoutParams();
                    if (votingParams != null) {
                        if (votingWidth > 0) {
                            votingParams.width = votingWidth;
                        } else {
                            votingParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        votingParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    ViewGroup.LayoutParams loadingParams = votingView.loadingSpinner.getLayoutParams();
                    if (loadingParams != null) {
                        if (votingHeight > 0) {
                            loadingParams.height = votingHeight;
                        } else {
                            // Without a style height, the spinner takes a fixed dimension
                            // resource.
                            loadingParams.height = votingView.getResources().getDimensionPixelSize(2131165281);
                        }
                    }
                    if (!StringUtils.isEmpty(contestKey)) {
                        LifecycleOwner votingOwner = votingView.getLifecycleOwner();
                        if (SdkConfig.isFirebaseConnectionEnabled() && votingOwner != null) {
                            Logger2.log(votingView.getLogTag(), "Connect to firebase", 0, false);
                            FirebaseSync votingSync = new ContestSync(contestKey);
                            votingSync.updateListener = new InlineViewEventListener(votingView, 1);
                            votingSync.startConnection(votingOwner);
                        }
                        votingView.container.removeAllViews();
                        votingView.container.addView(votingView.loadingSpinner);
                        votingView.loadingSpinner.setVisibility(View.VISIBLE);
                        // Detach the previous presenter before creating a new one.
                        ContestDataPresenter oldPresenter = votingView.presenter;
                        if (oldPresenter != null) {
                            // Disconnecting the old presenter and nulling its listeners stops it
                            // from calling back into this view after the new presenter takes over.
                            oldPresenter.disconnectVoteListener2();
                            oldPresenter.callback = null;
                            oldPresenter.request = null;
                        }
                        // Unlike the grid and poll cases, a fresh presenter is built on every
                        // bind, so a recycled view follows the new contest key.
                        ContestDataPresenter votingPresenter = new ContestDataPresenter(votingView.getContext(), contestKey);
                        votingPresenter.cacheDurationMillis = TimeUnit.DAYS.toMillis(3L);
                        votingPresenter.sortOrder = ParticipantOrder.RUNNING_NUMBER;
                        votingPresenter.participantsEnabled = true;
                        votingPresenter.callback = new InlineViewEventListener(votingView, 2);
                        votingPresenter.request = new InlineViewEventListener(votingView, 1);
                        votingView.presenter = votingPresenter;
                        votingPresenter.load2();
                    }
                }
                break;
            case 5:
                BelsatroContestData contestData = item.getContest();
                // A missing contest sets a null key on the view.
                if (contestData != null) {
                    ((BelsatroContestView) view).setContestKey(contestData.getKey());
                } else {
                    ((BelsatroContestView) view).setContestKey(null);
                }
                // Clear previous touch listener.
                getContentView().setOnTouchListener(null);

                BelsatroContestView contestView = (BelsatroContestView) view;
                // Toggling enabled off and on, then setting focusable and clickable, leaves the
                // view enabled and clickable whatever its earlier state.
                contestView.setEnabled(false);
                contestView.setEnabled(true);
                contestView.setFocusable(true);
                contestView.setClickable(true);
                break;
            case 6:
                // The modifier is null when there is no style. It goes to bindLoading along with
                // the contest and participant.
                BelsatroStyle styleData = item.getStyle();
                String modifier = styleData != null ? styleData.getModifier() : null;

                BelsatroParticipantView participantView = (BelsatroParticipantView) view;
                participantView.setStyle(styleData);
                participantView.bindLoading(item.getContest(), item.getParticipant(), modifier);
                break;
            case 7:
                BelsatroTextView textView = (BelsatroTextView) view;
                BelsatroStyle textStyle = item.getStyle();
                // sourceText keeps the raw text, so the time updater and the HTML step below both
                // read the same value.
                textView.sourceText = item.getText();
                JSONObject customData = item.getCustomData();
                // With no custom data, or custom data without a time object, any time updater kept
                // from an earlier bind is released and dropped.
                if (customData == null) {
                    TimeTextUpdater updater = textView.styleSpan;
                    if (updater != null) {
                        updater.release();
                        textView.styleSpan = null;
                    }
                } else {
                    JSONObject belsatroTime = null;
                    // toString(2) can throw JSONException. A failure there only logs an error, and
                    // the time object already found is still used.
                    try {
                        belsatroTime = customData.optJSONObject("belsatro_time");
                        if (belsatroTime != null) {
                            Logger2.log("BelsatroTextView", "BelsatroTime for fieldID[%s] text[%s]:\n%s", 0, false,
                                    item.getId(), textView.sourceText, belsatroTime.toString(2));
                        }
                    } catch (Exception e) {
                        Logger2.e("BelsatroTextView", "Error loading Belsatro time");
                    }
                    if (belsatroTime != null) {
                        TimeTextUpdater updater = textView.styleSpan;
                        // An existing updater is restarted with the new item rather than replaced.
                        if (updater == null) {
                            textView.styleSpan = new TimeTextUpdater(item, belsatroTime, textView);
                        } else {
                            updater.start(item, belsatroTime);
                        }
                    } else {
                        TimeTextUpdater updater = textView.styleSpan;
                        if (updater != null) {
                            updater.release();
                            textView.styleSpan = null;
                        }
                    }
                }
                textView.setEllipsize(TextUtils.TruncateAt.END);
                TextUtilEngine textEngine = BelsatroUtil.text(textView);
                // Black is used when the style has no text color.
                int textColor = Color.BLACK;
                String fontKey;
                int textSize;
                int maxLines;
                int lineHeight;
                float letterSpacing;
                if (textStyle != null) {
                    if (!TextUtils.isEmpty(textStyle.getTextColor())) {
                        textColor = BelsatroUtil.color().hexToColor(textStyle.getTextColor());
                    }
                    fontKey = textStyle.getFontKey();
                    textSize = BelsatroUtil.text().spToPx(textStyle.getTextSize());
                    // A zero or negative size from the style falls back to a dimension resource;
                    // for example, text size 0 sp gives 0 px and takes the fallback.
                    if (textSize <= 0) {
                        textSize = BelsatroSdk.getDimensionRes(2131165321);
                    }
                    maxLines = textStyle.getMaxLines();
                    lineHeight = textStyle.getTextLineHeight();
                    letterSpacing = textStyle.getTextLetterSpacing();
                } else {
                    fontKey = null;
                    // With no style, the fallback dimension is used as well.
                    textSize = BelsatroSdk.getDimensionRes(2131165321);
                    maxLines = 0;
                    lineHeight = 0;
                    letterSpacing = 0.0F;
                }
                // Line height is in dp and is added as extra spacing with multiplier 1.0, only
                // when positive. Letter spacing is likewise set only when positive.
                if (lineHeight > 0) {
                    textView.setLineSpacing(BelsatroUtil.view().dpToPx(lineHeight), 1.0F);
                }
                if (letterSpacing > 0.0F) {
                    textView.setLetterSpacing(letterSpacing);
                }
                textView.setTextColor(textColor);
                FontManager.getInstance().setFont(textView, fontKey);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(BelsatroUtil.view().getGravity(textStyle));
                // The time updater sets the text itself when present.
                if (textView.styleSpan == null) {
                    textEngine.html(textView.sourceText);
                    // Links become clickable only when the raw text contains "<a" or "</a>". For
                    // example, "see <a href=...>here</a>" gets clickable links, while plain text
                    // does not.
                    if (!StringUtils.isEmpty(textView.sourceText)
                            && (textView.sourceText.contains("<a") || textView.sourceText.contains("</a>"))) {
                        textEngine.makeLinksClickable();
                    } else {
                        textEngine.makeLinksNotClickable();
                    }
                }
                // A positive maxLines caps the lines with an end ellipsis. Otherwise the cap is
                // lifted and the earlier end ellipsis is removed.
                if (maxLines > 0) {
                    textView.setMaxLines(maxLines);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setEllipsize(null);
                }
                break;
            case 8:
                // Null video data is passed to the view unchanged.
                BelsatroVideoData videoData = item.getVideo();
                ((BelsatroVideoView) view).setVideoData(videoData);
                break;
            case 9:
                BelsatroWebContent webContent = item.getWebData();
                BelsatroWebEmbedView webEmbedView = (BelsatroWebEmbedView) view;
                String embed;
                String url;
                // Embed code takes precedence over a URL, and with neither the view is reset. A
                // field that has both loads only the embed.
                if (webContent != null) {
                    embed = webContent.getEmbed();
                    url = webContent.getUrl();
                } else {
                    embed = null;
                    url = null;
                }
                // The style is applied before any content loads.
                webEmbedView.applyStyle(webContent != null ? webContent.getStyle() : null);
                if (!TextUtils.isEmpty(embed)) {
                    webEmbedView.loadEmbedCode(embed);
                } else if (!TextUtils.isEmpty(url)) {
                    webEmbedView.loadPageUrl(url);
                } else {
                    webEmbedView.reset2();
                }
                break;
            default:
                break;
        }
    }
}
