/*
 * Routes clicks for many unrelated views and screens through one View.OnClickListener. Each
 * instance pairs an owner object with an integer type, and onClick casts the owner to the class
 * that type expects before running that screen's action. Some branches only hand the click to a
 * method or callback on the owner. Others change the owner's views directly, for example expanding
 * consent rows, sliding an image panel or hiding ad layouts. The rest start requests or queue
 * background tasks, as in voting, rating, chat and favourites.
 */
package app.ui2;

import com.belsatro.sdk.R;
import work.WorkCompletion;
import android.os.BaseBundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.Switch;

import adlayout.ArticleAdLayout;
import adlayout.ImageAdLayout;
import analytics.Analytics;
import analytics.AnalyticsEventBuilder;
import app.auth.ui.IndexedCallback;
import app.auth.ui.ContentClickListener;
import app.callbacks.IndexedResultCallback;
import androidx.fragment.app.FragmentActivity;
import app.core.tasks.RatingSetup;
import app.consent.ConsentItemView;
import app.consent.SubConsentViewHolder;
import app.contest.ui5.ContestFragment;
import app.convention.DayHeaderViewHolder;
import app.convention.TimeSlotViewHolder;
import app.convo.MessageTransaction;
import app.convo.ChatFragment;
import app.convo.request.PostConvoChannelRequest;
import app.convo.request.PostConvoMessageRequest;
import app.core.StateHolder;
import app.favourite.FavouriteTransaction;
import app.input.TextInputHolder;
import app.gallery.SelectImageAdapter;
import app.list.ItemClickState;
import app.list.ItemClickTarget;
import app.dispatch2.ShareTask;
import logging.Logger2;
import app.net.FileParser;
import app.net.TextParser;
import app.image3.ImageDetailFragment;
import app.profile.ProfileFragment;
import app.shop3.ShopFragment;
import app.contest.rating.ContestRatingFragment;
import app.contest.rating.ContestRatingFragment2;
import app.contest.voting.ParticipantAdapter;
import belsatro.sdk.core.BelsatroSdk;
import image.StatusListener;
import app.contest.ui.ContestShareFragment;
import app.shop.AbstractShopHost;
import app.shop2.ShopScreen;
import app.callback.ParticipantBindTask;
import util.StringUtils;
import app.video.VideoEmbedView;
import app.ui.util.HideOnEndListener;
import app.ui.util.ResultCallback;
import app.vote.VoteService;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.InstantAutoComplete;
import com.belsatro.sdk.util.view.contest.header.ContestTabHeader;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.Date;

// Shared click listener; clickType selects which target and which action handle the click.
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Any value without its own case, including 16, 17 and anything above 28, falls to default and
     * needs a ContestTabHeader owner.
     */
    public final int clickType;
    /**
     * Must be an instance of the class that clickType's branch casts to, or onClick throws
     * ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object target, int clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = clickType;
        // Shared by the expand branches. flag starts at 1 and drops to 0 when a panel is hidden, 8
        // equals View.GONE, and 180 degrees flips the arrow.
        float rotation = 180.0F;
        int flag = 1;
        int gone = 8;
        Object owner = target;
        switch (type) {
            case 0:
                {
                    CampaignFragment fragment = (CampaignFragment) owner;
                    int marker = CampaignFragment.CLASS_MARKER;
                    BaseBundle bundle = fragment.getArguments();
                    // A null arguments bundle logs a null key instead of failing.
                    fragment.logVerbose("onCampaignButtonClick: %s", bundle == null ? null : bundle.getString("intent_campaign_key"));
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.campaignButton.setTextColor(0);
                    BaseBundle arguments = fragment.getArguments();
                    if (arguments != null) {
                        // The campaign's data is kept on the device (no campaign model is served):
                        // the button hands the campaign, with its arguments, to its countdown
                        // screen, which starts it and keeps its start.
                        ContentClickListener proceed = new ContentClickListener();
                        // Copies every fragment argument into the listener's args before opening
                        // the URL built from the campaign key.
                        proceed.args.putAll((android.os.Bundle) arguments);
                        proceed.setInternalUrl("belsatro://local-campaign/" + arguments.getString("intent_campaign_key"));
                        proceed.open();
                    }
                    return;
                }
            case 1:
                {
                    CountdownCampaignFragment fragment = (CountdownCampaignFragment) owner;
                    int marker = CountdownCampaignFragment.CLASS_MARKER;
                    fragment.logVerbose("onCampaignButtonClick: %s", fragment.getCampaignKey());
                    // Acts only on the first press; once campaignDate is set, later clicks only
                    // log.
                    if (fragment.campaignDate == null) {
                        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
                        builder.category = "campaign";
                        String campaignKey = fragment.getCampaignKey();
                        if (campaignKey != null) {
                            // Example: a 130-character key logs an error showing 130 / 100 and is
                            // cut to its first 100 characters before it is added as the key
                            // parameter.
                            if (campaignKey.length() > 100) {
                                Logger2.error(builder.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "key", campaignKey,
                                        campaignKey.length());
                                campaignKey = campaignKey.substring(0, 100);
                            }
                            builder.params.putString("key", campaignKey);
                        }
                        String[] actions = {"buy"};
                        // An action set earlier on the builder is kept; otherwise buy becomes the
                        // action. buy is added to the actions list either way.
                        if (builder.action == null) {
                            builder.action = actions[0];
                        }
                        builder.actions.addAll(Arrays.asList(actions));
                        Analytics.send(builder);
                        // The start time is stored under c-local-campaign plus the key, the same
                        // preference CountdownCampaignFragment reads back into campaignDate in
                        // onContentViewCreated.
                        fragment.campaignDate = new Date();
                        String serverTime = BelsatroUtil.time().formatServerTime(fragment.campaignDate);
                        BelsatroSdk.instance.preferences.putString("c-local-campaign-" + fragment.getCampaignKey(), serverTime);
                        fragment.actionButton.setVisibility(View.GONE);
                        // updateDeadlineText already calls updateCountdown. The second call
                        // cancels the task the first one scheduled and schedules a new one, so
                        // only one stays pending.
                        fragment.updateDeadlineText();
                        fragment.updateCountdown();
                    }
                    return;
                }
            case 2:
                {
                    ConsentItemView item = (ConsentItemView) owner;
                    // When the expand arrow is hidden, the row is a plain toggle and a click flips
                    // the checkbox; otherwise the click expands or collapses the description.
                    if (item.iconView.getVisibility() != View.VISIBLE) {
                        CompoundButton toggleButton = item.checkBox;
                        toggleButton.setChecked(!toggleButton.isChecked());
                    } else {
                        // Example: a hidden description gives flag 0, so it becomes visible and
                        // the arrow turns to 180 degrees. A shown description keeps flag 1, so it
                        // goes to GONE and the arrow returns to 0.
                        if (item.descriptionView.getVisibility() != View.VISIBLE) {
                            flag = 0;
                        }
                        item.descriptionView.setVisibility(flag == 0 ? View.VISIBLE : gone);
                        item.iconView.setRotation(flag != 0 ? 0.0F : rotation);
                    }
                    return;
                }
            case 3:
                {
                    SubConsentViewHolder holder = (SubConsentViewHolder) owner;
                    View expandArrow = holder.iconView;
                    // Same rule as type 2, for a nested consent row whose toggle is a Switch.
                    if (expandArrow.getVisibility() != View.VISIBLE) {
                        Switch toggleSwitch = holder.toggle;
                        toggleSwitch.setChecked(!toggleSwitch.isChecked());
                    } else {
                        View descriptionView = holder.descriptionView;
                        if (descriptionView.getVisibility() != View.VISIBLE) {
                            flag = 0;
                        }
                        descriptionView.setVisibility(flag == 0 ? View.VISIBLE : gone);
                        expandArrow.setRotation(flag != 0 ? 0.0F : rotation);
                    }
                    return;
                }
            case 4:
                {
                    ImageDetailFragment panel = (ImageDetailFragment) owner;
                    int marker = ImageDetailFragment.INITIAL_STATE;
                    // Without image texts the click does nothing.
                    if (panel.hasImageTexts()) {
                        // Only GONE counts as hidden: a GONE container slides in, while a visible
                        // or INVISIBLE one slides out.
                        if (panel.imageContainer.getVisibility() != View.GONE) {
                            flag = 0;
                        }
                        if (panel.hasImageTexts()) {
                            if (flag != 0) {
                                panel.imageContainer.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(panel.imageContainer.getContext(), R.anim.slide_in_bottom);
                                panel.imageContainer.startAnimation(animation);
                            } else {
                                Animation animation = AnimationUtils.loadAnimation(panel.imageContainer.getContext(), R.anim.slide_out_bottom);
                                View panelView = panel.imageContainer;
                                // On the hide path, visibility is not changed here; the container
                                // is passed to HideOnEndListener, which is attached as the
                                // animation's listener.
                                animation.setAnimationListener(new HideOnEndListener(panelView));
                                panel.imageContainer.startAnimation(animation);
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    // The listener is held through a Reference whose referent may already be
                    // cleared. Both the reference and its value are checked before onMessage is
                    // called with null.
                    Reference reference = ((SelectImageAdapter) owner).selectionListener2;
                    if (reference != null) {
                        StatusListener listener = (StatusListener) reference.get();
                        if (listener != null) {
                            listener.onMessage(null);
                        }
                    }
                    return;
                }
            case 6:
                {
                    ContestFragment fragment = (ContestFragment) owner;
                    // Ignored until contestData is loaded.
                    if (fragment.contestData != null) {
                        fragment.actionProgress.setVisibility(View.VISIBLE);
                        RecyclerView itemList = fragment.participantList;
                        if (itemList != null) {
                            // Both lists, when present, are disabled and the loading state is set
                            // before the task is queued. The callback gets index 2, the fragment
                            // and the clicked view.
                            itemList.setEnabled(false);
                        }
                        View secondaryList = fragment.participantWidget;
                        if (secondaryList != null) {
                            secondaryList.setEnabled(false);
                        }
                        fragment.setActionLoading(true);
                        VoteService repository = VoteService.getInstance();
                        BelsatroContestData contestData = fragment.contestData;
                        IndexedCallback callback = new IndexedCallback(2, fragment, view);
                        // getClass() throws NullPointerException only if repository is null,
                        // before any task is queued.
                        repository.getClass();
                        StateHolder.executeInBackground(new ParticipantBindTask(repository, contestData, callback, 26));
                    }
                    return;
                }
            case 7:
                {
                    app.contest.voting.ContestFragment fragment = (app.contest.voting.ContestFragment) owner;
                    ParticipantAdapter voteService = fragment.adapter;
                    IndexedResultCallback callback = new IndexedResultCallback(fragment, 3);
                    voteService.getClass();
                    // Queues RatingSetup kind 15 through StateHolder.executeInBackground with the
                    // adapter and a callback that reports to the fragment under index 3.
                    StateHolder.executeInBackground(new RatingSetup(15, voteService, callback));
                    return;
                }
            case 8:
                {
                    ContestShareFragment fragment = (ContestShareFragment) owner;
                    int marker = ContestShareFragment.DEFAULT_FLAG;
                    FragmentActivity host = fragment.getActivity();
                    // Skipped when getActivity returns null, because the task needs the host
                    // activity.
                    if (host != null) {
                        StateHolder.executeInBackground(new RatingSetup(16, fragment, host));
                    }
                    return;
                }
            case 9:
                {
                    BottomSheetBehavior behavior = ((ContestRatingFragment) owner).sheetBehavior;
                    // Any state other than collapsed, including expanded, dragging or settling,
                    // collapses the sheet; only a collapsed sheet expands.
                    if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    return;
                }
            case 10:
                {
                    ContestRatingFragment2 fragment = (ContestRatingFragment2) owner;
                    int marker = ContestRatingFragment2.DEFAULT_STATE;
                    fragment.submitRatings();
                    return;
                }
            case 11:
                {
                    DayHeaderViewHolder holder = (DayHeaderViewHolder) owner;
                    ResultCallback callback = holder.clickListener;
                    // With no listener set, the click is ignored.
                    if (callback != null) {
                        callback.onResult(holder.dayData);
                    }
                    return;
                }
            case 12:
                {
                    TimeSlotViewHolder holder = (TimeSlotViewHolder) owner;
                    int marker = TimeSlotViewHolder.STATE_NONE;
                    holder.onActionClick(view);
                    return;
                }
            case 13:
                {
                    ChatFragment fragment = (ChatFragment) owner;
                    String message = fragment.messageInput.getText().toString();
                    int end = message.length();
                    int start;
                    int codePointAt;
                    // Trims whitespace by code point with Character.isWhitespace, so surrogate
                    // pairs are stepped over whole. Example: two spaces, hi, newline gives start 2
                    // and end 4, so hi is kept.
                    for (start = 0; start < end; start += Character.charCount(codePointAt)) {
                        codePointAt = message.codePointAt(start);
                        if (!Character.isWhitespace(codePointAt)) {
                            break;
                        }
                    }
                    int codePointBefore;
                    // The end > start bound makes an all-whitespace message come out empty instead
                    // of crossing the start index.
                    for (; end > start; end -= Character.charCount(codePointBefore)) {
                        codePointBefore = Character.codePointBefore(message, end);
                        if (!Character.isWhitespace(codePointBefore)) {
                            break;
                        }
                    }
                    // The trimmed message is what gets logged, shown and sent; an empty one is not sent.
                    message = message.substring(start, end);
                    if (message.isEmpty()) return;
                    Logger2.log("ConvoSingleChannelFragment", message, 0, false);
                    String channelKey = fragment.channelKey;
                    var adapter = fragment.adapter;
                    // With a known channel, the message is posted to it. Without one, a new
                    // channel is created using the arguments' convo key and the message as its
                    // title. Both paths first add the message through sendMessage and clear the
                    // input.
                    if (channelKey != null) {
                        fragment.sendMessage(message);
                        int size = adapter.items.size();
                        fragment.messageList.scrollToPosition(size);
                        fragment.messageInput.getText().clear();
                        fragment.animateTypingDots();
                        String key = fragment.channelKey;
                        PostConvoMessageRequest request = new PostConvoMessageRequest(message, key);
                        request.resultListener = new MessageTransaction(fragment, 2);
                        request.execute();
                    } else {
                        fragment.sendMessage(message);
                        int size = adapter.items.size();
                        fragment.messageList.scrollToPosition(size);
                        fragment.messageInput.getText().clear();
                        BaseBundle bundle = fragment.getArguments();
                        String convoKey = bundle == null ? null : bundle.getString("intent_convo_key");
                        TextParser textParser = new TextParser();
                        FileParser fileParser = new FileParser(1);
                        PostConvoChannelRequest request = new PostConvoChannelRequest("PostConvoChannel", textParser, fileParser);
                        request.channelKey = convoKey;
                        request.channelTitle = message;
                        fragment.animateTypingDots();
                        request.successListener = new ShareTask(fragment, request, message, 5);
                        request.execute();
                    }
                    // Reached on both send paths but not for an empty message, which returned
                    // earlier.
                    BelsatroUtil.text().hideKeyboard(fragment.messageInput);
                    return;
                }
            case 14:
                {
                    BelsatroFavouriteView favouriteView = (BelsatroFavouriteView) owner;
                    // Both the item id and the item type must be non-empty. The transaction then
                    // runs asynchronously, with FavouriteTransaction code 2 as the work and code 3
                    // as its result handler.
                    if (!StringUtils.isEmpty(favouriteView.itemId) && !StringUtils.isEmpty(favouriteView.itemType)) {
                        BelsatroRealmHelper.transaction(new FavouriteTransaction(favouriteView, 2))
                                .onResult(new FavouriteTransaction(favouriteView, 3))
                                .runTransactionAsync();
                    }
                    return;
                }
            case 15:
                {
                    ProfileFragment fragment = (ProfileFragment) owner;
                    int marker = ProfileFragment.DEFAULT_INDEX;
                    fragment.getClass();
                    ContentClickListener opener = new ContentClickListener();
                    opener.setInternalUrl("belsatro://studio/profile");
                    opener.open();
                    return;
                }
            case 18:
                {
                    AbstractShopHost host = (AbstractShopHost) owner;
                    host.getClass();
                    throw null;
                }
            case 19:
                {
                    ShopFragment fragment = (ShopFragment) owner;
                    fragment.getClass();
                    // Invokes the callback directly, with a null result under index 12, on the
                    // clicking thread.
                    new IndexedResultCallback(fragment, 12).onResult(null);
                    return;
                }
            case 20:
                {
                    ShopScreen screen = (ShopScreen) owner;
                    screen.getClass();
                    return;
                }
            case 21:
                ((BelsatroSearchView) owner).searchInput.setText(null);
                return;
            case 22:
                {
                    TextInputHolder holder = (TextInputHolder) owner;
                    ResultCallback callback = holder.callback;
                    if (callback != null) {
                        // Passes the text as it reads at click time, converted to a String.
                        callback.onResult(holder.input.getText().toString());
                    }
                    return;
                }
            case 23:
                {
                    VideoEmbedView videoView = (VideoEmbedView) owner;
                    // The overlay fades to alpha 0 over 300 ms with WorkCompletion code 14 as its
                    // end action. Loading and playback start right away without waiting for the
                    // fade.
                    videoView.overlay.animate().setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).alpha(0.0F)
                            .withEndAction(new WorkCompletion(videoView, 14));
                    videoView.loadVideo();
                    videoView.play2();
                    return;
                }
            case 24:
                {
                    ExoPlayerControls controls = (ExoPlayerControls) owner;
                    // Does nothing unless fadeToggleEnabled is set; the arguments passed to
                    // setControlsVisible depend on started, videoEnded and controlsVisible.
                    if (controls.fadeToggleEnabled) {
                        // Example: while playing, a click flips controlsVisible; before start or
                        // after the end, it always calls setControlsVisible(true, true).
                        if (controls.started && !controls.videoEnded) {
                            controls.setControlsVisible(!controls.controlsVisible, false);
                        } else {
                            controls.setControlsVisible(true, true);
                        }
                    }
                    return;
                }
            case 25:
                {
                    ItemClickTarget clickTarget = (ItemClickTarget) owner;
                    ItemClickState state = clickTarget.state;
                    // A disabled state drops the click. Otherwise the listener gets a null parent
                    // and the position as both position and id.
                    if (!state.disabled) {
                        AdapterView.OnItemClickListener listener = state.onItemClickListener;
                        if (listener != null) {
                            int position = clickTarget.position;
                            listener.onItemClick(null, view, position, position);
                        }
                    }
                    return;
                }
            case 26:
                {
                    AutoCompleteTextView autoComplete = (InstantAutoComplete) owner;
                    // Shows the suggestion drop-down on every tap.
                    autoComplete.showDropDown();
                    return;
                }
            case 27:
                {
                    View adLayout = (ArticleAdLayout) owner;
                    adLayout.setVisibility(View.GONE);
                    return;
                }
            case 28:
                {
                    View adLayout = (ImageAdLayout) owner;
                    adLayout.setVisibility(View.GONE);
                    return;
                }
            default:
                {
                    ContestTabHeader header = (ContestTabHeader) owner;
                    header.getClass();
                    // The clicked view's id selects the tab, so each tab view needs its own id.
                    header.selectTab(view.getId());
                    return;
                }
        }
    }
}
