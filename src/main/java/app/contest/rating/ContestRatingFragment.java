/*
 * Shows contest participants in a pager, with a bottom sheet above it that holds the selected
 * participant's article, and sizes that sheet from the pager and title heights. loadContent builds
 * a ContestDataPresenter once and reloads it on each call. selectParticipant maps a pager position
 * to a participant, and showParticipant passes that participant to ratingPresenter and loads its
 * article when the key changes. updateSheetLayout runs after view creation, on resume and on every
 * title layout change, and its first run queues SheetExpandTask type 1, which picks the initial
 * sheet state.
 */
package app.contest.rating;

import app.contest.ordering.PagerPositionRestorer;

import app.core.StateHolder;

import app.contest.vote.ContestDataPresenter;

import app.auth.ui.ContentFragment;

import app.adapter.ParticipantAdapter;

import app.navigation.BackHandler;

import belsatro.sdk.core.BelsatroSdk;

import util.StringUtils;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.scroll.BelsatroNestedScrollView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import contest.ParticipantOrder;

import java.util.concurrent.TimeUnit;

import app.callback.CallbackDispatcher;
import app.callback.TaggedCallback;

import appkey.ResultCallbacks;

import app.ui2.ClickDispatcher;

import app.image3.SheetCallback;

import app.pager2.PageChangeCallback;

public class ContestRatingFragment extends ContentFragment implements BackHandler {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Copied into the adapter when the view is created, so a later change reaches the adapter only
     * when the view is built again; it also gates the header translation in applySlideOffset.
     */
    public boolean translationEnabled = true;

    public ContestDataPresenter loader;

    public BelsatroArticleView articleView;
    public BelsatroNestedScrollView scrollView;
    public ViewGroup titleContainer;
    public ViewGroup bodyContainer;
    public ParticipantAdapter adapter;
    public ViewPager2 pager;
    /**
     * Key of the participant whose article is shown; showParticipant compares against it to avoid
     * loading the same article again.
     */
    public String participantKey;
    public View spacer;
    public ViewGroup footerContainer;
    public ViewGroup headerContainer;
    public ViewGroup actionContainer;

    public BottomSheetBehavior sheetBehavior;
    public int collapsedHeight;
    /**
     * Starts true and is cleared by SheetExpandTask type 1, so only the first layout pass chooses
     * the initial sheet state.
     */
    public boolean autoScrollEnabled = true;

    public ParticipantPanelProvider ratingPresenter;
    public BelsatroContestData contestData;

    @Override
    public final boolean handleUpClick() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_contest_rating;
    }

    @Override
    public final void onContentViewCreated(Bundle savedInstanceState, View view) {
        titleContainer = this.rootView.findViewById(R.id.crf_layout_sheet_title);
        scrollView = this.rootView.findViewById(R.id.crf_sheet_scroll_view);
        pager = this.rootView.findViewById(R.id.crf_list_participants);
        headerContainer = this.rootView.findViewById(R.id.cpf_layout_header);
        ((TextView) this.rootView.findViewById(R.id.cpf_text_title)).setVisibility(View.GONE);
        spacer = this.rootView.findViewById(R.id.crf_view_spacer);
        footerContainer = this.rootView.findViewById(R.id.cpf_layout_footer);
        bodyContainer = this.rootView.findViewById(R.id.crf_layout_sheet_body);
        actionContainer = this.rootView.findViewById(R.id.crf_layout_sheet_action);
        articleView = this.rootView.findViewById(R.id.crf_article_view);
        articleView.setThumbnails(false);
        articleView.setOnDataChangeListener(new ResultCallbacks(this, 5));
        adapter = new ParticipantAdapter();
        adapter.translationEnabled = translationEnabled;
        adapter.itemClickListener = new TaggedCallback(this, 27);
        pager.setAdapter(adapter);
        PagerPositionRestorer.attach(pager);
        pager.setOffscreenPageLimit(3);
        // Removing the callback first keeps it from being registered twice when the view is
        // created again, since the listener field lives as long as the fragment.
        pager.unregisterOnPageChangeCallback(pageChangeListener);
        pager.registerOnPageChangeCallback(pageChangeListener);
        BottomSheetBehavior behavior = sheetBehavior = BottomSheetBehavior.from(scrollView);
        SheetCallback sheetCallback = new SheetCallback(this, 1);
        behavior.addBottomSheetCallback(sheetCallback);
        this.rootView.findViewById(R.id.crf_button_open_options).setOnClickListener(new ClickDispatcher(this, 9));
        // The peek height depends on the title's height, so each layout change of the title
        // recomputes the sheet sizes.
        titleContainer.addOnLayoutChangeListener(new LayoutChangeHandler(this, 0));

        // Type 2 falls to the default branch of SheetExpandTask, which calls updateSheetLayout,
        // queued with a 200 ms delay.
        StateHolder.postDelayed(new SheetExpandTask(this, 2), 200L);
    }

    @Override
    public final void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        final Bundle arguments = getArguments();
        final String contestKey = arguments == null ? null : arguments.getString("intent_contest_key");
        // The presenter is built only once, so its settings and callback bind to the first
        // activity and bundle passed in; later calls only reload it.
        if (loader == null) {
            ContestDataPresenter presenter = new ContestDataPresenter(activity, contestKey);
            presenter.cacheDurationMillis = TimeUnit.HOURS.toMillis(8L);
            presenter.sortOrder = ParticipantOrder.RUNNING_NUMBER;
            presenter.voteListenerEnabled = true;
            presenter.callback = new CallbackDispatcher(19, this, bundle);
            loader = presenter;
        }
        loader.load2();
    }

    public final void updateSheetLayout() {
        // Example: a 1000 px pager and a 100 px title give collapsedHeight 900, a peek height of
        // 100 and a spacer at least 800 px tall; the scroll view becomes 1000 minus the sheet
        // padding.
        collapsedHeight = pager.getHeight() - titleContainer.getHeight();
        sheetBehavior.setPeekHeight(titleContainer.getHeight());
        final int paddingBottom = BelsatroSdk.getContext().getResources().getDimensionPixelSize(R.dimen.fcon_category_sheet_padding);
        final int height = pager.getHeight() - paddingBottom;
        BelsatroUtil.view(scrollView).setViewHeight(height);
        BelsatroUtil.view(articleView).setViewHeight(-1);
        spacer.setMinimumHeight(collapsedHeight - titleContainer.getHeight());
        // Type 1 chooses expanded or collapsed 300 ms later and clears this flag, so later layout
        // passes only resize.
        if (autoScrollEnabled) {
            StateHolder.postDelayed(new SheetExpandTask(this, 1), 300L);
        }
    }

    public final void selectParticipant(int position) {
        final Bundle arguments = getArguments();
        final String contestKey = arguments == null ? null : arguments.getString("intent_contest_key");
        // Nothing happens without a contest key or when position is past the last item; with five
        // items, position 5 is rejected.
        if (StringUtils.isEmpty(contestKey) || adapter.items.size() <= position) {
            return;
        }
        final BelsatroParticipantData participant = (BelsatroParticipantData) adapter.getItem(position);
        showParticipant(contestData, participant, position);
    }

    public final PageChangeCallback pageChangeListener = new PageChangeCallback(this, 4);

    public final void showParticipant(BelsatroContestData content, BelsatroParticipantData participant, int position) {
        if (getActivity() == null) {
            return;
        }
        if (participant != null && content != null) {
            // The panels are updated on every call, even for the same participant, because this
            // runs before the key check below.
            ratingPresenter.updateParticipant(content, participant, position);
        } else {
            return;
        }
        // The article is loaded again only when the participant key changes, so repeated calls for
        // one participant do not restart it.
        if (StringUtils.isEqual(participantKey, participant.getKey())) {
            // participant has not changed
            return;
        }
        logVerbose("setCurrentPosition: %s participant: %s", position, participant.getKey());

        participantKey = participant.getKey();
        final String articleKey = participant.getArticleKey();

        // With no article key the old article is unbound and the view is made INVISIBLE, which
        // keeps its space in the sheet layout.
        if (StringUtils.isEmpty(articleKey)) {
            articleView.bindArticle(null);
            articleView.setVisibility(View.INVISIBLE);

        } else {
            articleView.setVisibility(View.VISIBLE);
            articleView.loadArticle(articleKey);

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        StateHolder.postDelayed(new SheetExpandTask(this, 0), 300L);
    }

    @Override
    public final boolean handleBackPressed() {
        // Any state other than collapsed, such as expanded or dragging, is collapsed and the back
        // press is consumed; once collapsed, returning false lets the back press go on.
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    public final void applySlideOffset(float slideOffset) {
        if (translationEnabled) {
            final View view = this.rootView;
            if (view != null) {

                // height is the root's height below the collapsed area. Example: root 1200 px and
                // collapsedHeight 900 give height 300; slideOffset 1 gives offset -(900 - 300) =
                // -600, 0.5 gives -300, and 0 leaves title and header in place.
                final int height = view.getHeight() - collapsedHeight;
                int offset = (int) (-(collapsedHeight * slideOffset - height * slideOffset));
                titleContainer.setTranslationY(offset);
                headerContainer.setTranslationY(offset);

            }
        }
    }

}
