/*
 * Edits an existing SUP in two steps that share one SupHelper draft. On view creation it reads the
 * SUP by the key in its arguments, and SupEditorListener then fetches the SUP's JSON. The user
 * picks among picture, text and video option rows and adds images through the picker under request
 * id 7005. The first onContentClosed copies body text and images into the draft and pushes
 * SupArticleFragment. A later one, while that screen is open, gathers the draft JSON and posts it
 * through SupPostCallback. Back press pops the article screen and keeps its body in draft.label,
 * and the saving flag blocks repeat posts while a save runs.
 */
package app.sup;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import app.auth.ui.ActivityClickListener;
import app.auth.ui.ScreenKeyTask;
import app.navigation.BackHandler;
import appkey.ResultCallbacks;
import app.contest.ordering.GridSpacingDecoration;
import app.core.StateHolder;
import app.dispatch.DispatchCallback;
import app.gallery.PickerCallback;
import androidx.fragment.app.FragmentActivity;
import app.core.tasks.RatingSetup;
import app.request.SupRequest;
import belsatro.sdk.core.BelsatroSdk;
import app.text.SupTextWatcher;
import com.belsatro.sdk.R;
import menu.MenuAction;
import util.StringUtils;
import work.WorkCompletion;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.sup.BelsatroSUPData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.KeyboardHelper;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;
import com.belsatro.sdk.util.view.toolbar.BelsatroToolbar;

import java.util.ArrayList;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

public class SupEditFragment extends ContentFragment implements BackHandler {

    public static final int ZERO = 0;
    /**
     * One instance for the fragment's lifetime; SupArticleFragment and the callbacks hold the same
     * object, so changes on either screen are seen by both.
     */
    public final SupHelper draft = new SupHelper();
    public EditText bodyInput;
    public SupItemAdapter imageAdapter;
    public TextView authorName;
    public BelsatroSUPData sup;
    public RecyclerView imageList;
    public View optionFirst;
    public View optionSecond;
    public View optionThird;
    public BelsatroModifiableImageView coverImage;
    public String lastText;
    public BelsatroVideoView videoView;
    /**
     * Set true by SupPostCallback just before posting and cleared by SupEditorListener kind 1 when
     * the post returns; while true, onContentClosed does nothing.
     */
    public boolean saving = false;
    public View secondPanel;
    public View thirdPanel;
    /**
     * Non-null only while the article screen is on top; it selects the branch taken in
     * onContentClosed and handleBackPressed.
     */
    public SupArticleFragment articleFragment;
    public final SupTextWatcher textWatcher = new SupTextWatcher(this, 1);
    public SupRequest supRequest;
    public final WorkCompletion workCompletion = new WorkCompletion(this, 13);
    /**
     * Uses request id 7005, the same id the collect_images click listener launches the picker
     * with.
     */
    public final PickerCallback resultListener = new PickerCallback(this, 2);

    /**
     * The row layout must contain option_text and option_icon views, otherwise findViewById
     * returns null and setting text fails.
     */
    public static void setOptionRow(View optionView, @StringRes int text, @DrawableRes int icon) {
        TextView optionText = (TextView) optionView.findViewById(R.id.option_text);
        ImageView optionIcon = (ImageView) optionView.findViewById(R.id.option_icon);
        optionText.setText(text);
        optionIcon.setImageResource(icon);
    }

    public boolean ready;

    public final void markReady() {
        this.ready = true;
    }

    @Override
    public final void loadContent(final BelsatroScreenActivity host, Bundle arguments) {
        // sup is filled by SupLoader on the realm read; until then there is nothing to load.
        if (this.sup == null) {
            return;
        }
        // The adapter is built only once, so later loadContent calls do not add a second spacing
        // decoration.
        if (this.imageAdapter == null) {
            SupItemAdapter supItemAdapter = new SupItemAdapter(host);
            supItemAdapter.loader = new ResultCallbacks(supItemAdapter, 17);
            this.imageAdapter = supItemAdapter;
            if (!supItemAdapter.selectionEnabled) {
                supItemAdapter.selectionEnabled = true;
                supItemAdapter.notifyDataSetChanged();
            }
            // Orientation 0 is horizontal, so images scroll side by side.
            this.imageList.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            this.imageList.setAdapter(this.imageAdapter);
            RecyclerView recyclerView = this.imageList;
            recyclerView.addItemDecoration(new GridSpacingDecoration(this.imageAdapter.spanCount, BelsatroSdk.getDimensionRes(R.dimen.belsatro_layout_padding_horizontal), 2));
        }
        // Kind 0 switches the toolbar into continue mode once the draft JSON is ready.
        SupPostCallback postCallback = new SupPostCallback(this, 0);
        SupHelper supHelper = this.draft;
        supHelper.getClass();
        ScreenKeyTask keyTask = new ScreenKeyTask(4, supHelper, postCallback);
        CacheEntry myProfileHelper = CacheFactory.myProfileHelper();
        myProfileHelper.dataCallback = new DispatchCallback(27, supHelper, keyTask);
        myProfileHelper.refreshFromDatabase(true);
    }

    public final void onOptionClick(final View clicked) {
        StateHolder.postDelayed(new RatingSetup(23, this, clicked), 300L);
        // Show only the panel that belongs to the chosen option
        int id = clicked.getId();
        // Picture hides both panels; an id matching none of the three leaves visibility unchanged.
        if (id == R.id.option_text_story) {
            this.secondPanel.setVisibility(View.VISIBLE);
            this.thirdPanel.setVisibility(View.GONE);
        } else if (id == R.id.option_video) {
            this.thirdPanel.setVisibility(View.VISIBLE);
            this.secondPanel.setVisibility(View.GONE);
        } else if (id == R.id.option_picture) {
            this.secondPanel.setVisibility(View.GONE);
            this.thirdPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Paired with the add in onResume, so the listener is registered at most once per resume.
        BelsatroSdk.instance.executor.removeListener(7005, this.resultListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        BelsatroSdk.instance.executor.addListener(7005, this.resultListener);
        // Re-reads the profile on every resume so SupEditorListener kind 0 refreshes the author
        // image and name.
        CacheEntry myProfileHelper = CacheFactory.myProfileHelper();
        myProfileHelper.dataCallback = new SupEditorListener(this, 0);
        myProfileHelper.refreshFromDatabase(true);
    }

    @Override
    public final boolean handleUpClick() {
        // Up clicks are not consumed here.
        return false;
    }

    @Override
    public final void onContentClosed() {
        // A post is already running, so closing again must not start a second one.
        if (this.saving) {
            return;
        }
        SupArticleFragment supArticleFragment = this.articleFragment;
        SupHelper supHelper = this.draft;
        // The article screen is open, so this close saves: the profile chain assembles the draft
        // JSON and SupPostCallback kind 1 posts it. The keyboard is not hidden on this path.
        if (supArticleFragment != null) {
            SupPostCallback postCallback = new SupPostCallback(this, 1);
            supHelper.getClass();
            ScreenKeyTask keyTask = new ScreenKeyTask(4, supHelper, postCallback);
            CacheEntry myProfileHelper = CacheFactory.myProfileHelper();
            myProfileHelper.dataCallback = new DispatchCallback(27, supHelper, keyTask);
            myProfileHelper.refreshFromDatabase(true);
            return;
        }
        if (supArticleFragment == null) {
            // First step: move the typed text into the draft, with line breaks as <br/>.
            String text = this.bodyInput.getText().toString();
            if (!StringUtils.isEmpty(text)) {
                text = text.replace("\n", "<br/>");
            }
            String storedText = supHelper.text;
            // label is overwritten only when earlier text exists and differs. For example, stored
            // "a" with new "b" gives label "b", while an empty stored text leaves label as it was.
            if (!StringUtils.isEmpty(storedText) && !storedText.equals(text)) {
                supHelper.label = text;
            }
            supHelper.text = text;
            ArrayList arrayList = new ArrayList();
            if (this.imageAdapter != null) {
                // Images are copied in adapter order; clear then addAll replaces the draft's list
                // instead of appending to it.
                for (int i = 0; i < this.imageAdapter.items.size(); i++) {
                    arrayList.add((BelsatroImageData) this.imageAdapter.getItemValue(i));
                }
            }
            supHelper.images.clear();
            supHelper.images.addAll(arrayList);
            SupArticleFragment supArticleFragment2 = new SupArticleFragment();
            this.articleFragment = supArticleFragment2;
            supArticleFragment2.draft = supHelper;
            // The topic lets the article screen decide whether to show its clear button.
            supArticleFragment2.topic = this.sup.getTopic();
            addOnTop(this.articleFragment, true, true);
            String stringRes = BelsatroSdk.getStringRes(R.string.part_sup_save);
            FragmentActivity activity = getActivity();
            if (activity instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity2 = (BelsatroScreenActivity) activity;
                BelsatroToolbar toolbar = activity2.toolbar;
                // The right toolbar button becomes the save action for the second step.
                MenuAction menuAction = new MenuAction("DONE");
                menuAction.title = stringRes;
                menuAction.listener = new ActivityClickListener(activity2, 0);
                toolbar.setRightButton(menuAction);
            }
        }
        KeyboardHelper.hideKeyboard(BelsatroUtil.text(), this.bodyInput);
    }

    @Override
    public final boolean handleBackPressed() {
        // Only the article screen is handled; returning false lets the default back behaviour run.
        SupArticleFragment supArticleFragment = this.articleFragment;
        if (supArticleFragment != null) {
            String bodyText = supArticleFragment.getBodyText();
            // The article body is kept before the pop, so reopening the article screen restores it
            // through draft.label.
            this.draft.label = bodyText;
            popBackStack();
            // Cleared so the next onContentClosed takes the first-step branch again.
            this.articleFragment = null;
            String stringRes = BelsatroSdk.getStringRes(R.string.part_sup_continue);
            FragmentActivity activity = getActivity();
            if (activity instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity2 = (BelsatroScreenActivity) activity;
                BelsatroToolbar toolbar = activity2.toolbar;
                MenuAction menuAction = new MenuAction("DONE");
                menuAction.title = stringRes;
                menuAction.listener = new ActivityClickListener(activity2, 0);
                toolbar.setRightButton(menuAction);
                return true;
            }
            // Back is consumed even when the activity is not a BelsatroScreenActivity and the
            // toolbar is left unchanged.
            return true;
        }
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.available_fragment_sup_edit;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        // Loading stays visible until SupEditorListener calls startContentPhase after the SUP JSON
        // arrives.
        startLoadingPhase();
        BaseBundle bundle2 = getArguments();
        // Without arguments there is no SUP key; the activity is finished, but the remaining view
        // setup below still runs.
        if (bundle2 == null) {
            finishActivity();
        } else {
            // SupLoader.readRealm copies the SUP into sup inside the transaction, then
            // SupEditorListener kind 2 starts the SupRequest or finishes the activity.
            BelsatroRealmHelper.read(new SupLoader(this, bundle2.getString("intent_sup_key"))).onAfterTransaction(new SupEditorListener(this, 2)).runTransactionAsync();
        }
        this.coverImage = (BelsatroModifiableImageView) this.rootView.findViewById(R.id.sup_cover);
        this.imageList = (RecyclerView) this.rootView.findViewById(R.id.image_list);
        this.authorName = (TextView) this.rootView.findViewById(R.id.user_name);
        View openProfile = this.rootView.findViewById(R.id.edit_sup);
        ContentClickListener profileClick = new ContentClickListener();
        profileClick.setInternalUrl("belsatro://studio/profile");
        openProfile.setOnClickListener(profileClick);
        View collectImage = this.rootView.findViewById(R.id.collect_images);
        ContentClickListener pickImagesClick = new ContentClickListener();
        pickImagesClick.setSelectImageRequestId(7005);
        // Multi-select is allowed here, while the article screen's picker takes a single image.
        pickImagesClick.args.putBoolean("intent_allow_multi_select", true);
        collectImage.setOnClickListener(pickImagesClick);
        this.optionFirst = this.rootView.findViewById(R.id.option_picture);
        this.optionSecond = this.rootView.findViewById(R.id.option_text_story);
        this.optionThird = this.rootView.findViewById(R.id.option_video);
        setOptionRow(this.optionFirst, R.string.action_sup_add_image, R.drawable.ic_create_with_svg);
        setOptionRow(this.optionSecond, R.string.action_sup_create_with_text, R.drawable.ic_edit_with_svg);
        setOptionRow(this.optionThird, R.string.action_sup_create_with_video, R.drawable.ic_video_with_svg);
        // All three listeners forward to onOptionClick, which chooses by view id rather than by
        // kind.
        this.optionFirst.setOnClickListener(new SupOptionClickListener(this, 0));
        this.optionSecond.setOnClickListener(new SupOptionClickListener(this, 1));
        this.optionThird.setOnClickListener(new SupOptionClickListener(this, 2));
        ((EditText) this.rootView.findViewById(R.id.input_video_edit)).addTextChangedListener(this.textWatcher);
        this.videoView = (BelsatroVideoView) this.rootView.findViewById(R.id.sup_video_view);
        this.thirdPanel = this.rootView.findViewById(R.id.option_video_panel);
        this.secondPanel = this.rootView.findViewById(R.id.option_text_edit);
        this.bodyInput = (EditText) this.rootView.findViewById(R.id.sup_text_edit);
        // Starts with the text-story panel shown and the video panel hidden.
        onOptionClick(this.optionSecond);
    }
}
