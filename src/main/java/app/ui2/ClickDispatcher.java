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

import app.ads.ArticleAdLayout;
import app.ads.ImageAdLayout;
import app.adapter.MessageAdapter;
import analytics.Analytics;
import analytics.AnalyticsEventBuilder;
import app.auth.ui.IndexedCallback;
import app.auth.ui.LinkOpener;
import app.callbacks.IndexedResultCallback;
import app.common.FragmentHost;
import app.common.HostedFragment;
import app.core.tasks.RatingSetup;
import app.consent.ConsentItemView;
import app.consent.SubConsentViewHolder;
import app.contest.ContestFragment;
import app.convention.DayHeaderViewHolder;
import app.convention.TimeSlotViewHolder;
import app.convo.ChatCallback;
import app.convo.ChatFragment;
import app.convo.request.PostConvoChannelRequest;
import app.convo.request.PostConvoMessageRequest;
import app.core.StateHolder;
import app.favourite.FavouriteTransaction;
import app.input.TextInputHolder;
import app.items.ItemViewHolder;
import app.list.ItemClickState;
import app.list.ItemClickTarget;
import app.listeners.IndexedListener;
import logging.Logger2;
import app.net.FileParser;
import app.net.TextParser;
import app.panel.PanelFragment;
import app.profile.ProfileFragment;
import app.profileedit.ProfileEditFragment;
import app.contest.rating.ContestRatingFragment;
import app.rating.RatingSheetFragment;
import app.repository.ContestRepository;
import belsatro.sdk.core.BelsatroSdk;
import app.selection.SelectionListener;
import app.contest.ui.ContestShareFragment;
import app.shop.ShopHost;
import app.shop2.ShopScreen;
import app.tasks.IndexedTask;
import util.StringUtils;
import app.video.VideoEmbedView;
import app.ui.util.HideOnEndListener;
import app.ui.util.ResultCallback;
import app.vote.VoteService;
import app.voting.VotingFragment;
import app.widget.InteractiveList;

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

    public final int clickType;
    public final Object target;

    /**
     * clickType picks the switch branch in onClick, and target must be of the type that branch
     * casts to, or a ClassCastException follows.
     */
    public ClickDispatcher(Object target, int clickType) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int type = clickType;
        // Shared values for the expand-toggle branches: 180 degrees of arrow rotation and
        // View.GONE (8).
        float rotation = 180.0F;
        int flag = 1;
        int gone = 8;
        Object owner = target;
        switch (type) {
            case 0:
                {
                    CampaignFragment fragment = (CampaignFragment) owner;
                    // The class markers read in several branches are 0 and are never used.
                    int marker = CampaignFragment.CLASS_MARKER;
                    BaseBundle bundle = fragment.arguments;
                    fragment.logVerbose("onCampaignButtonClick: %s", bundle == null ? null : bundle.getString("intent_campaign_key"));
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.campaignButton.setTextColor(0);
                    BaseBundle arguments = fragment.arguments;
                    if (arguments != null) {
                        arguments.getString("intent_campaign_key");
                    }
                    // This branch always ends by throwing a NullPointerException after showing the
                    // progress bar.
                    throw null;
                }
            case 1:
                {
                    CountdownCampaignFragment fragment = (CountdownCampaignFragment) owner;
                    int marker = CountdownCampaignFragment.CLASS_MARKER;
                    fragment.logVerbose("onCampaignButtonClick: %s", fragment.getCampaignKey());
                    // Only the first click counts; once campaignDate is set, later clicks do
                    // nothing.
                    if (fragment.campaignDate == null) {
                        AnalyticsEventBuilder builder = new AnalyticsEventBuilder();
                        builder.category = "campaign";
                        String campaignKey = fragment.getCampaignKey();
                        if (campaignKey != null) {
                            // Analytics values are capped at 100 characters; a 130-character key
                            // is logged and cut to its first 100.
                            if (campaignKey.length() > 100) {
                                Logger2.error(builder.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", "key", campaignKey,
                                        campaignKey.length());
                                campaignKey = campaignKey.substring(0, 100);
                            }
                            builder.params.putString("key", campaignKey);
                        }
                        String[] actions = {"buy"};
                        if (builder.action == null) {
                            builder.action = actions[0];
                        }
                        builder.actions.addAll(Arrays.asList(actions));
                        Analytics.send(builder);
                        fragment.campaignDate = new Date();
                        String serverTime = BelsatroUtil.time().formatServerTime(fragment.campaignDate);
                        // Persists the start time per campaign so the countdown survives
                        // recreation; onContentViewCreated reads the same key back.
                        BelsatroSdk.instance.preferences.putString("c-local-campaign-" + fragment.getCampaignKey(), serverTime);
                        fragment.actionButton.setVisibility(View.GONE);
                        fragment.updateDeadlineText();
                        fragment.updateCountdown();
                    }
                    return;
                }
            case 2:
                {
                    ConsentItemView item = (ConsentItemView) owner;
                    // Without the expand arrow, a click flips the toggle. With it, a click shows
                    // or hides the description: when the description is visible, the arrow is set
                    // to 0 degrees, otherwise to 180.
                    if (item.expandArrow.getVisibility() != View.VISIBLE) {
                        CompoundButton toggleButton = item.toggle;
                        toggleButton.setChecked(!toggleButton.isChecked());
                    } else {
                        if (item.descriptionView.getVisibility() != View.VISIBLE) {
                            flag = 0;
                        }
                        item.descriptionView.setVisibility(flag == 0 ? View.VISIBLE : gone);
                        item.expandArrow.setRotation(flag != 0 ? 0.0F : rotation);
                    }
                    return;
                }
            case 3:
                {
                    SubConsentViewHolder holder = (SubConsentViewHolder) owner;
                    View expandArrow = holder.expandArrow;
                    if (expandArrow.getVisibility() != View.VISIBLE) {
                        Switch toggleSwitch = holder.toggleSwitch;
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
                    PanelFragment panel = (PanelFragment) owner;
                    int marker = PanelFragment.CLASS_MARKER;
                    if (panel.isPanelEnabled()) {
                        // flag stays 1 only when the panel is GONE, which means the click shows
                        // it; otherwise it hides it with an animation.
                        if (panel.panelView.getVisibility() != View.GONE) {
                            flag = 0;
                        }
                        if (panel.isPanelEnabled()) {
                            if (flag != 0) {
                                panel.panelView.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(panel.panelView.getContext(), R.anim.slide_in_bottom);
                                panel.panelView.startAnimation(animation);
                            } else {
                                Animation animation = AnimationUtils.loadAnimation(panel.panelView.getContext(), R.anim.slide_out_bottom);
                                View panelView = panel.panelView;
                                // The hide animation makes the view GONE only when it ends, so the
                                // exit animation stays visible.
                                animation.setAnimationListener(new HideOnEndListener(panelView));
                                panel.panelView.startAnimation(animation);
                            }
                        }
                    }
                    return;
                }
            case 5:
                {
                    Reference reference = ((ItemViewHolder) owner).listenerRef;
                    if (reference != null) {
                        SelectionListener listener = (SelectionListener) reference.get();
                        if (listener != null) {
                            listener.onSelected(null);
                        }
                    }
                    return;
                }
            case 6:
                {
                    ContestFragment fragment = (ContestFragment) owner;
                    if (fragment.contestData != null) {
                        // Locks both lists and shows progress before the background repository
                        // call, so a second click cannot start a second request.
                        fragment.binding.progressView.setVisibility(View.VISIBLE);
                        InteractiveList itemList = fragment.binding.itemList;
                        if (itemList != null) {
                            itemList.interactionEnabled = false;
                        }
                        InteractiveList secondaryList = fragment.secondaryList;
                        if (secondaryList != null) {
                            secondaryList.interactionEnabled = false;
                        }
                        fragment.setLoading(true);
                        ContestRepository repository = ContestRepository.getInstance();
                        BelsatroContestData contestData = fragment.contestData;
                        IndexedCallback callback = new IndexedCallback(2, fragment, view);
                        repository.getClass();
                        StateHolder.executeInBackground(new IndexedTask(repository, contestData, callback, 26));
                    }
                    return;
                }
            case 7:
                {
                    VotingFragment fragment = (VotingFragment) owner;
                    VoteService voteService = fragment.voteService;
                    IndexedResultCallback callback = new IndexedResultCallback(fragment, 3);
                    voteService.getClass();
                    StateHolder.executeInBackground(new RatingSetup(15, voteService, callback));
                    return;
                }
            case 8:
                {
                    HostedFragment fragment = (ContestShareFragment) owner;
                    int marker = ContestShareFragment.CLASS_MARKER;
                    FragmentHost host = fragment.findHost();
                    if (host != null) {
                        StateHolder.executeInBackground(new RatingSetup(16, fragment, host));
                    }
                    return;
                }
            case 9:
                {
                    BottomSheetBehavior behavior = ((ContestRatingFragment) owner).bottomSheetBehavior;
                    // Any state other than collapsed, including mid-drag, collapses the sheet;
                    // only a collapsed sheet expands.
                    if (behavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    return;
                }
            case 10:
                {
                    RatingSheetFragment fragment = (RatingSheetFragment) owner;
                    int marker = RatingSheetFragment.CLASS_MARKER;
                    fragment.submitRating();
                    return;
                }
            case 11:
                {
                    DayHeaderViewHolder holder = (DayHeaderViewHolder) owner;
                    ResultCallback callback = holder.callback;
                    if (callback != null) {
                        callback.onResult(holder.value);
                    }
                    return;
                }
            case 12:
                {
                    TimeSlotViewHolder holder = (TimeSlotViewHolder) owner;
                    int marker = TimeSlotViewHolder.CLASS_MARKER;
                    holder.onSlotClicked(view);
                    return;
                }
            case 13:
                {
                    ChatFragment fragment = (ChatFragment) owner;
                    String message = fragment.messageInput.getText().toString();
                    int end = message.length();
                    int start;
                    int codePointAt;
                    // Trims Unicode whitespace from both ends by code point, so surrogate pairs
                    // are never split.
                    for (start = 0; start < end; start += Character.charCount(codePointAt)) {
                        codePointAt = message.codePointAt(start);
                        if (!Character.isWhitespace(codePointAt)) {
                            break;
                        }
                    }
                    int codePointBefore;
                    for (; end > start; end -= Character.charCount(codePointBefore)) {
                        codePointBefore = Character.codePointBefore(message, end);
                        if (!Character.isWhitespace(codePointBefore)) {
                            break;
                        }
                    }
                    // The trimmed substring is discarded; the untrimmed message is what gets
                    // logged, shown and sent.
                    message.substring(start, end);
                    Logger2.log("ConvoSingleChannelFragment", message, 0, false);
                    String channelKey = fragment.channelKey;
                    MessageAdapter adapter = fragment.messageAdapter;
                    // With a channel key, the message posts to the existing channel; without one,
                    // it creates a channel under the convo key from the arguments. In both cases
                    // the message is shown locally before sending.
                    if (channelKey != null) {
                        fragment.addLocalMessage(message);
                        int size = adapter.items.size();
                        adapter.onItemsChanged(fragment.messages, size);
                        fragment.scrollToBottom();
                        fragment.messageInput.getText().clear();
                        fragment.sendingProgress.setVisibility(View.VISIBLE);
                        String key = fragment.channelKey;
                        PostConvoMessageRequest request = new PostConvoMessageRequest(message, key);
                        request.onDone = new ChatCallback(fragment, 2);
                        request.send();
                    } else {
                        fragment.addLocalMessage(message);
                        int size = adapter.items.size();
                        adapter.onItemsChanged(fragment.messages, size);
                        fragment.scrollToBottom();
                        fragment.messageInput.getText().clear();
                        BaseBundle bundle = fragment.arguments;
                        String convoKey = bundle == null ? null : bundle.getString("intent_convo_key");
                        TextParser textParser = new TextParser();
                        FileParser fileParser = new FileParser(1);
                        PostConvoChannelRequest request = new PostConvoChannelRequest("PostConvoChannel", textParser, fileParser);
                        request.attachmentKey = null;
                        request.convoKey = convoKey;
                        request.message = message;
                        request.sendNotification = true;
                        fragment.sendingProgress.setVisibility(View.VISIBLE);
                        request.resultListener = new IndexedListener(fragment, request, message, 5);
                        request.send();
                    }
                    fragment.hideKeyboard();
                    return;
                }
            case 14:
                {
                    BelsatroFavouriteView favouriteView = (BelsatroFavouriteView) owner;
                    // Runs the favourite transaction only when both identifying fields are
                    // non-empty.
                    if (!StringUtils.isEmpty(favouriteView.d) && !StringUtils.isEmpty(favouriteView.e)) {
                        BelsatroRealmHelper.transaction(new FavouriteTransaction(favouriteView, 2))
                                .onResult(new FavouriteTransaction(favouriteView, 3))
                                .runTransactionAsync();
                    }
                    return;
                }
            case 15:
                {
                    ProfileFragment fragment = (ProfileFragment) owner;
                    int marker = ProfileFragment.CLASS_MARKER;
                    fragment.getClass();
                    LinkOpener opener = new LinkOpener();
                    opener.setLink("belsatro://studio/profile");
                    opener.open();
                    return;
                }
            case 18:
                {
                    ShopHost host = (ShopHost) owner;
                    int marker = ShopHost.CLASS_MARKER;
                    host.getClass();
                    // This branch always throws a NullPointerException.
                    throw null;
                }
            case 19:
                {
                    ProfileEditFragment fragment = (ProfileEditFragment) owner;
                    int marker = ProfileEditFragment.CLASS_MARKER;
                    fragment.getClass();
                    new IndexedResultCallback(fragment, 12).onResult(null);
                    return;
                }
            case 20:
                {
                    ShopScreen screen = (ShopScreen) owner;
                    int marker = ShopScreen.CLASS_MARKER;
                    screen.getClass();
                    return;
                }
            case 21:
                ((BelsatroSearchView) owner).a.setText(null);
                return;
            case 22:
                {
                    TextInputHolder holder = (TextInputHolder) owner;
                    ResultCallback callback = holder.callback;
                    if (callback != null) {
                        callback.onResult(holder.input.getText().toString());
                    }
                    return;
                }
            case 23:
                {
                    VideoEmbedView videoView = (VideoEmbedView) owner;
                    // Fades the overlay over 300 ms while the controls hide and playback starts
                    // right away.
                    videoView.overlay.animate().setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).alpha(0.0F)
                            .withEndAction(new WorkCompletion(videoView, 14));
                    videoView.hideControls();
                    videoView.startPlayback();
                    return;
                }
            case 24:
                {
                    ExoPlayerControls controls = (ExoPlayerControls) owner;
                    // Does nothing unless j0 is set; the arguments passed to K depend on l0, n0
                    // and o0.
                    if (controls.j0) {
                        if (controls.l0 && !controls.n0) {
                            controls.K(!controls.o0, false);
                        } else {
                            controls.K(true, true);
                        }
                    }
                    return;
                }
            case 25:
                {
                    ItemClickTarget clickTarget = (ItemClickTarget) owner;
                    ItemClickState state = clickTarget.state;
                    // The adapter position is passed as both position and id, and the parent is
                    // null.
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
                    int marker = InstantAutoComplete.f;
                    autoComplete.showDropDown();
                    return;
                }
            case 27:
                {
                    View adLayout = (ArticleAdLayout) owner;
                    int marker = ArticleAdLayout.CLASS_MARKER;
                    adLayout.setVisibility(View.GONE);
                    return;
                }
            case 28:
                {
                    View adLayout = (ImageAdLayout) owner;
                    int marker = ImageAdLayout.CLASS_MARKER;
                    adLayout.setVisibility(View.GONE);
                    return;
                }
            default:
                {
                    // Any clickType with no case of its own, including 16 and 17, lands here and
                    // needs a ContestTabHeader target.
                    ContestTabHeader header = (ContestTabHeader) owner;
                    int marker = ContestTabHeader.f;
                    header.getClass();
                    header.b(view.getId());
                    return;
                }
        }
    }
}
