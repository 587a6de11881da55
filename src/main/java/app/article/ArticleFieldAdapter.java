/*
 * Turns a Realm list of article fields into RecyclerView items, then builds and binds a holder for
 * each one. setItems resolves each field's type string, with stacks swapped for their scrollable
 * variants. It stores the type's index in SUPPORTED_TYPES as the item's view type.
 * createItemHolder maps that index back to the string, and createViewHolder picks a layout and
 * holder class for it. bindField applies style, margin, padding, elevation, click handling, ripple
 * and gravity to the holder's content view, then hands the field to the holder's own bindData.
 */
package app.article;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;

import recycler.BaseViewHolder;

import io.realm.RealmList;

import app.contest.ordering.AbstractAdapter;
import app.auth.ui.ContentClickListener;
import androidx.core.view.ViewCompat;
import app.slides.ImageSlideVH;
import app.slides.SlidesStackVH;
import survey.input.InputHolder;
import helper.ViewBackgroundHelper;

@SuppressWarnings("SameParameterValue")
public class ArticleFieldAdapter extends AbstractAdapter {

    /**
     * Order matters here. A type's index in this list is the integer view type that setItems
     * stores and createItemHolder decodes. For example, "image" is 0 and "input" is 18, so
     * inserting or reordering entries renumbers every view type after that point.
     */
    public static final ViewTypeList SUPPORTED_TYPES = new ViewTypeList();

    /**
     * An input holder reads this value only when it is created, so the value must be set before
     * then to reach that holder.
     */
    public String articleKey;
    /**
     * Holds the last value given to setItems. bindField copies it into each holder's embedded2,
     * and when it is true, bindField gives video fields no click listener.
     */
    public boolean embedded = false;

    static {
        SUPPORTED_TYPES.add("image");
        SUPPORTED_TYPES.add("video");
        SUPPORTED_TYPES.add("button");
        SUPPORTED_TYPES.add("text");
        SUPPORTED_TYPES.add("follow");

        SUPPORTED_TYPES.add("contest_thumbnail");
        SUPPORTED_TYPES.add("contest_inline");
        SUPPORTED_TYPES.add("contest_inline_grid");
        SUPPORTED_TYPES.add("contest_inline_poll");
        SUPPORTED_TYPES.add("web");
        SUPPORTED_TYPES.add("ad");
        SUPPORTED_TYPES.add("participant");

        SUPPORTED_TYPES.add("horizontal_stack");
        SUPPORTED_TYPES.add("vertical_stack");
        SUPPORTED_TYPES.add("relative_stack");
        SUPPORTED_TYPES.add("slides_stack");
        SUPPORTED_TYPES.add("vertical_stack_scrollable");
        SUPPORTED_TYPES.add("horizontal_stack_scrollable");
        SUPPORTED_TYPES.add("input");
    }

    public ArticleFieldAdapter() {
        super();
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // viewType is an index into SUPPORTED_TYPES as stored by setItems. An index outside the
        // list makes ArrayList.get throw rather than fall back to text.
        return createViewHolder(parent, (String) SUPPORTED_TYPES.get(viewType));
    }

    /**
     * Maps a type string to a holder. The int passed to ArticleFieldViewHolder picks which child
     * view it looks up and how it binds, for example 7 for text, 1 for button and 8 for video. A
     * null type and any unknown string both get a text holder.
     */
    public ArticleFieldBaseHolder createViewHolder(ViewGroup parent, String viewType) {
        Context ctx = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        ArticleFieldBaseHolder result = null;
        if(viewType == null) {
            return new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_text, parent, false), 7);
        }
        switch (viewType) {
            case "vertical_stack_scrollable":
                result = new FieldLinearViewHolder(this, inflater.inflate(R.layout.field_view_vertical_scrollable, parent, false));
                break;
            case "vertical_stack":
                result = new FieldLinearViewHolder(this, inflater.inflate(R.layout.field_view_vertical, parent, false));
                break;
            case "horizontal_stack_scrollable":
                result = new FieldLinearViewHolder(this, inflater.inflate(R.layout.field_view_horizontal_scrollable, parent, false));
                break;
            case "horizontal_stack":
                result = new FieldLinearViewHolder(this, inflater.inflate(R.layout.field_view_vertical, parent, false));
                break;
            case "relative_stack":
                // The relative stack has no layout resource. A bare FrameLayout is built in code
                // and given wrap-content size.
                FrameLayout frameView = new FrameLayout(ctx);
                result = new FieldFrameViewHolder(this, frameView);
                frameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case "follow":
                result = new TopicFollowViewHolder(inflater.inflate(R.layout.field_view_follow, parent, false));
                break;
            case "image":
                result = new ImageSlideVH(inflater.inflate(R.layout.field_view_image, parent, false));
                break;
            case "slides_stack":
                result = new SlidesStackVH(inflater.inflate(R.layout.item_view_slides_stack, parent, false));
                break;
            case "video":
                // The video view is also built in code. It is full width and 200 dp tall,
                // converted to pixels for the current screen density.
                BelsatroVideoView videoView = new BelsatroVideoView(ctx);
                videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BelsatroUtil.view().dpToPx(200.0F)));
                result = new ArticleFieldViewHolder(videoView, 8);
                break;
            case "button":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_button, parent, false), 1);
                break;
            case "text":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_text, parent, false), 7);
                break;
            case "contest_inline":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_voting, parent, false), 4);
                break;
            case "contest_inline_grid":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_voting_grid, parent, false), 2);
                break;
            case "contest_inline_poll":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_voting_poll, parent, false), 3);
                break;
            case "contest_thumbnail":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_contest, parent, false), 5);
                break;
            case "web":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_web, parent, false), 9);
                break;
            case "ad":
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_ad, parent, false), 0);
                break;
            case "participant":
                // Uses the one-argument constructor, which fixes the holder's type code at 6.
                BelsatroParticipantView participantView = new BelsatroParticipantView(ctx);
                result = new ArticleFieldViewHolder(participantView);
                participantView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case "input":
                // The holder receives articleKey as it stands at creation time.
                result = new InputHolder(inflater.inflate(R.layout.field_view_input, parent, false), articleKey);
                break;
            default:
                result = new ArticleFieldViewHolder(inflater.inflate(R.layout.field_view_text, parent, false), 7);
                break;
        }
        result.embedded2 = embedded;
        return result;
    }

    @Override
    public final void bindItem(BaseViewHolder holder, int position, Object data) {
        bindField((ArticleFieldBaseHolder)holder, (ArticleFieldData) data);
    }

    /**
     * Returns the field's type, but swaps vertical_stack or horizontal_stack for its _scrollable
     * name when the field reports scrollable. For example, "vertical_stack" with isScrollable true
     * gives "vertical_stack_scrollable", which has its own index and layout. A null type gives
     * null.
     */
    public static String getFieldType(ArticleFieldData data) {
        String result = data.getType();
        if(result == null) {
            return null;
        }
        if(result.equals("vertical_stack")
                && data.isScrollable()) {
            result = "vertical_stack_scrollable";
        } else if(result.equals("horizontal_stack")
                && data.isScrollable()) {
            result = "horizontal_stack_scrollable";
        }
        return result;
    }

    /**
     * Replaces all items. It clears first and records the embedded flag even when list is null. It
     * then appends each field whose resolved type is supported, keyed by field id, in list order.
     * Unsupported or null types are skipped silently, so adapter positions can differ from list
     * positions.
     */
    public final void setItems(RealmList<ArticleFieldData> list, boolean embedded) {
        clearItems();
        this.embedded = embedded;
        if(list == null) {
            return;
        }
        for(ArticleFieldData data : list) {
            String type = getFieldType(data);
            if (SUPPORTED_TYPES.contains(type)) {
                // This index becomes the item's view type, which createItemHolder decodes.
                int styleType = SUPPORTED_TYPES.indexOf(type);
                String id = data.getId();
                insertItem(items.size(), id, data, styleType);
            }
        }
    }

    /**
     * Steps run in a fixed order: size via applyStyle, then margin and padding, the rounded
     * background (skipped for follow holders), elevation, click handling, ripple or background
     * reset, gravity, and finally the holder's bindData. Every change after applyStyle targets
     * getContentView, which for most holders is a child of the item view.
     */
    public void bindField(ArticleFieldBaseHolder holder, ArticleFieldData field) {
        holder.embedded2 = embedded;

        BelsatroStyle style = field.getStyle();
        // Apply style before we manually apply margin and padding.
        holder.applyStyle(style);
        View fieldView = holder.getContentView();
        ViewUtilEngine fieldUtil = BelsatroUtil.view(fieldView)
                .applyMargin(style != null ? style.getMargin() : null)
                .applyPadding(style != null ? style.getPadding() : null);

        boolean isTopic = holder instanceof TopicFollowViewHolder;
        if (!isTopic) {
            fieldUtil.applyRadiusBackground(style);
        }

        ContentClickListener listener = null;

        // Handle elevation.
        float elevation = BelsatroUtil.view().dpToPx(style != null ? style.getElevation() : 0);
        ViewCompat.setElevation(fieldView, elevation);

        // Modify view based on navigation.
        BelsatroNavigationData navigation;
        String type = field.getType();
        // Navigation with a non-empty internal URL is checked before the button and video cases. A
        // field with such navigation gets a navigation listener whatever its type.
        if((navigation = field.getNavigation()) != null && !TextUtils.isEmpty(navigation.getInternalUrl())) {
            fieldView.setFocusable(true);
            fieldView.setClickable(true);
            listener = new ContentClickListener();
            listener.bindNavigation(navigation);
        } else if ("button".equals(type)) {
            fieldView.setFocusable(true);
            fieldView.setClickable(true);
        } else if ("video".equals(type)
                && !embedded && field.getVideo() != null) {
            fieldView.setFocusable(true);
            fieldView.setClickable(true);
            listener = new ContentClickListener();
            listener.args.putString("intent_video_id", field.getVideo().getVideo_id());
            if (TextUtils.equals(listener.contentType, null)) {
                listener.contentType = "video";
            }
        } else {
            fieldView.setFocusable(false);
            fieldView.setClickable(false);
        }
        // Passing null clears a listener left by an earlier binding of a recycled view. The next
        // line ties clickability to whether a listener exists, which overrides the settings made
        // above.
        fieldView.setOnClickListener(listener);
        fieldView.setClickable(listener != null);

        // Setup ripple.
        if(listener != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fieldUtil.setupRippleForeground(style);
            } else {
                fieldUtil.setupRippleBackground(style);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewBackgroundHelper.clearBackground(fieldView);
        } else {
            fieldView.setBackground(null);
        }

        Integer gravity = BelsatroUtil.view().getGravityFromStyle(style, null);
        // Falls back to left gravity when the style yields none; a null style gives Gravity.LEFT.
        int gravityValue =  gravity != null ? gravity : Gravity.LEFT;
        fieldUtil.setGravity(gravityValue);

        // Runs last, so the holder can replace settings made above; the text holder, for instance,
        // sets its own gravity.
        holder.bindData(field);
    }

}
