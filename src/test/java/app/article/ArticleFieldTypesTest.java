/*
 * Robolectric tests for ArticleFieldAdapter and BelsatroArticleView. They check which parsed
 * fields setItems keeps and which view type each kept field gets, and which content view
 * createViewHolder builds for each type string. They also check that rebinding an image holder
 * resets its modifiers, that rebinding an article view points its loader at the new key, and when
 * a button becomes clickable. Every field is built from JSON through the app's own Gson parser.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.test.core.app.ApplicationProvider;

import app.core.StateHolder;
import app.net.BelsatroApi;
import app.slides.ImageSlideVH;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.util.view.article.BelsatroArticleView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import image.ImageLoader;

import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The article's field types: which fields are kept, which view each type gets, which fields click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArticleFieldTypesTest {
    private FrameLayout parent;

    /**
     * Each test gets a fresh BelsatroSdk. The other singletons are created only while still null,
     * so one built by an earlier test in the same process is kept and shared.
     */
    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
        // parent is the ViewGroup handed to every createViewHolder call in the tests.
        parent = new FrameLayout(app);
    }

    /**
     * Parsing through BelsatroRealm's Gson parser means the JSON keys map to ArticleFieldData
     * exactly as the app maps them.
     */
    private static ArticleFieldData field(String json) {
        return BelsatroRealm.getGsonParser().fromJson(json, ArticleFieldData.class);
    }

    /**
     * Four fields go in and two come out. "hologram" is not a supported type and "n" has no type,
     * so both are dropped. The stack with is_scrollable true is given the index of
     * "vertical_stack_scrollable" in SUPPORTED_TYPES. Item view types are therefore positions in
     * that list, not the raw type strings.
     */
    @Test
    public void unknownAndUntypedFieldsAreDroppedAndStacksGetTheirScrollableType() {
        RealmList<ArticleFieldData> fields = new RealmList<>();
        fields.add(field("{\"id\": \"t\", \"type\": \"text\", \"text\": \"Hi\"}"));
        fields.add(field("{\"id\": \"x\", \"type\": \"hologram\"}"));
        fields.add(field("{\"id\": \"n\"}"));
        fields.add(field("{\"id\": \"s\", \"type\": \"vertical_stack\", \"is_scrollable\": true}"));
        ArticleFieldAdapter adapter = new ArticleFieldAdapter();
        adapter.setItems(fields, false);

        assertEquals(2, adapter.getItemCount());
        assertEquals(ArticleFieldAdapter.SUPPORTED_TYPES.indexOf("text"), adapter.getItemViewType(0));
        assertEquals(ArticleFieldAdapter.SUPPORTED_TYPES.indexOf("vertical_stack_scrollable"), adapter.getItemViewType(1));
    }

    /**
     * createViewHolder is called with a type string directly, with no item list. The last two
     * calls show that an unsupported type and a null type both fall back to a text view rather
     * than failing.
     */
    @Test
    public void eachTypeGetsItsViewAndUnknownTypesShowAsText() {
        ArticleFieldAdapter adapter = new ArticleFieldAdapter();
        assertTrue(adapter.createViewHolder(parent, "text").getContentView() instanceof BelsatroTextView);
        assertTrue(adapter.createViewHolder(parent, "button").getContentView() instanceof AppCompatButton);
        assertTrue(adapter.createViewHolder(parent, "video").getContentView() instanceof BelsatroVideoView);
        assertTrue(adapter.createViewHolder(parent, "web").getContentView() instanceof BelsatroWebEmbedView);
        // The image type must give an ImageSlideVH, so that the next test can cast the holder and
        // read imageView.modifiers.
        ArticleFieldBaseHolder image = adapter.createViewHolder(parent, "image");
        assertTrue(image instanceof ImageSlideVH && image.getContentView() instanceof BelsatroImageView);
        assertTrue(adapter.createViewHolder(parent, "hologram").getContentView() instanceof BelsatroTextView);
        assertTrue(adapter.createViewHolder(parent, null).getContentView() instanceof BelsatroTextView);
    }

    /**
     * The same holder is bound twice. The circle_modifier style leaves one modifier. A second
     * style that has no modifier must bring the count back to 0, which holds only if bindField
     * resets the modifiers on every bind instead of adding to the earlier ones.
     */
    @Test
    public void aReusedImageHolderDropsTheEarlierCircleShape() {
        ArticleFieldAdapter adapter = new ArticleFieldAdapter();
        ImageSlideVH holder = (ImageSlideVH) adapter.createViewHolder(parent, "image");
        adapter.bindField(holder, field("{\"type\": \"image\", \"style\": {\"modifier\": \"circle_modifier\"}}"));
        assertEquals(1, holder.imageView.modifiers);
        adapter.bindField(holder, field("{\"type\": \"image\", \"style\": {\"image_crop\": \"fit_center\"}}"));
        assertEquals(0, holder.imageView.modifiers);
    }

    /**
     * The second bindArticle on the same view must move articleLoader to the key "second" rather
     * than keep watching the first article.
     */
    @Test
    public void aFullArticleViewBoundToAnotherArticleWatchesTheNewOne() {
        BelsatroArticleView view = new BelsatroArticleView(ApplicationProvider.getApplicationContext());
        view.setThumbnails(false);
        view.bindArticle(BelsatroRealm.getGsonParser().fromJson("{\"key\": \"first\"}", BelsatroArticleData.class));
        view.bindArticle(BelsatroRealm.getGsonParser().fromJson("{\"key\": \"second\"}", BelsatroArticleData.class));
        assertEquals("second", view.articleLoader.articleId);
    }

    /**
     * Clickability follows the navigation object. With an internal_url the button is clickable and
     * has a listener. Without one it still shows its text but stays unclickable.
     */
    @Test
    public void aButtonClicksOnlyWithANavigationLink() {
        ArticleFieldAdapter adapter = new ArticleFieldAdapter();
        ArticleFieldBaseHolder linked = adapter.createViewHolder(parent, "button");
        adapter.bindField(linked, field("{\"type\": \"button\", \"text\": \"Go\", \"navigation\": {\"internal_url\": \"belsatro://feed/news\"}}"));
        assertTrue(linked.getContentView().isClickable());
        assertTrue(linked.getContentView().hasOnClickListeners());

        ArticleFieldBaseHolder plain = adapter.createViewHolder(parent, "button");
        adapter.bindField(plain, field("{\"type\": \"button\", \"text\": \"Go\"}"));
        assertEquals("Go", ((AppCompatButton) plain.getContentView()).getText().toString());
        assertFalse(plain.getContentView().isClickable());
    }
}
