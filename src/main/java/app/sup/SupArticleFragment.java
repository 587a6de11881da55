/*
 * Shows the second editing step for a SUP, editing a SupHelper draft that SupEditFragment sets
 * (along with topic) before pushing this fragment on top of itself. When the view is created, it
 * fills the body input from the draft and writes the normalized body back into draft.label. It
 * also starts a cached lookup of the draft's first image. Between onResume and onStop it listens
 * for picker results under request id 7006, the id its topic panel launches with. The body is read
 * back through getBodyText, which the editing fragment and SupPostCallback use to keep draft.label
 * current.
 */
package app.sup;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;

import java.util.ArrayList;

import app.auth.ui.ContentClickListener;
import app.auth.ui.ContentFragment;
import appkey.ResultCallbacks;
import app.dispatch.DispatchCallback;
import app.gallery.PickerCallback;
import belsatro.sdk.core.BelsatroSdk;
import util.StringUtils;
import contest.ui.SwitchChangeListener;
import data.loader.CacheEntry;
import data.loader.CacheFactory;
import app.sdk.task.AppDataInterceptTask;

public class SupArticleFragment extends ContentFragment {

    public static final int ZERO = 0;
    public BelsatroArticleView articleView;
    public View clearButton;
    public View topicPanel;
    public SupHelper draft;
    public EditText bodyInput;
    public TopicData topic;
    /**
     * Registered for id 7006 only while resumed, so picker results that arrive while the fragment
     * is stopped are not delivered to it.
     */
    public final PickerCallback resultListener = new PickerCallback(this, 3);

    /**
     * Without a draft nothing is loaded. The clear button uses INVISIBLE rather than GONE, so it
     * keeps its layout space when no topic is set.
     */
    @Override
    public final void loadContent(final BelsatroScreenActivity host, Bundle arguments) {
        if (this.draft == null) {
            return;
        }
        if (this.topic != null) {
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.INVISIBLE);
        }
        SupHelper supHelper = this.draft;
        ResultCallbacks articleCallback = new ResultCallbacks(this, 15);
        supHelper.getClass();
        ResultCallbacks profileCallback = new ResultCallbacks(articleCallback, 16);
        // The profile is refreshed from the database, and its callback chain wraps the shared
        // draft.
        CacheEntry myProfileHelper = CacheFactory.myProfileHelper();
        myProfileHelper.dataCallback = new DispatchCallback(27, supHelper, profileCallback);
        myProfileHelper.refreshFromDatabase(true);
    }

    /**
     * Converts line breaks to HTML so the body survives the html() round trip: "a\nb" becomes
     * "a<br/>b". Empty text is returned unchanged.
     */
    public final String getBodyText() {
        String text = this.bodyInput.getText().toString();
        if (!StringUtils.isEmpty(text)) {
            text = text.replace("\n", "<br/>");
        }
        return text;
    }

    @Override
    public final void onStop() {
        super.onStop();
        BelsatroSdk.instance.executor.removeListener(7006, this.resultListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        BelsatroSdk.instance.executor.addListener(7006, this.resultListener);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.available_fragment_sup_article_edit;
    }

    @Override
    public final void onContentViewCreated(Bundle bundle, View view) {
        this.articleView = (BelsatroArticleView) this.rootView.findViewById(R.id.article_view);
        this.clearButton = this.rootView.findViewById(R.id.sup_topic_clear);
        this.topicPanel = this.rootView.findViewById(R.id.sup_topic_select);
        this.bodyInput = (EditText) this.rootView.findViewById(R.id.body_text);
        ((Switch) this.rootView.findViewById(R.id.checked_topic)).setOnCheckedChangeListener(new SwitchChangeListener(this, 3));
        View pickTopic = this.topicPanel;
        ContentClickListener pickImageClick = new ContentClickListener();
        pickImageClick.setSelectImageRequestId(7006);
        pickImageClick.args.putBoolean("intent_allow_multi_select", false);
        pickTopic.setOnClickListener(pickImageClick);
        // The article body in label takes priority; the first step's text is used only when label
        // is empty. Draft must be non-null here, as it is dereferenced without a check.
        String body = this.draft.label;
        SupHelper supHelper = this.draft;
        if (StringUtils.isEmpty(body)) {
            body = supHelper.text;
        }
        BelsatroUtil.text(this.bodyInput).html(body);
        // Reading back through getBodyText stores the body in the same <br/> form that later edits
        // will produce.
        this.draft.label = getBodyText();
        ArrayList arrayList = this.draft.images;
        // Only the first image of the draft is looked up; any others are not loaded here.
        if (arrayList != null && arrayList.size() > 0) {
            BelsatroImageData image = (BelsatroImageData) arrayList.get(0);
            CacheEntry imageHelper = CacheFactory.imageHelper(image.getImageKey());
            imageHelper.dataCallback = new AppDataInterceptTask(this, 3);
            imageHelper.refreshFromDatabase(true);
        }
    }
}
