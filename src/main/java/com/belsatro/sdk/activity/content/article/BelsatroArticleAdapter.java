/*
 * Turns a list of article field records into RecyclerView rows, with one holder class per field
 * type string. updateContent filters fields against a fixed type list whose index doubles as the
 * view type; onCreateHolder maps that index back to a type name for makeContentFieldHolder.
 * Binding runs through updateContentField, which applies shared sizing, margins, padding,
 * background, elevation and click handling to the holder's central view, then lets the holder fill
 * its own content. The stack holders repeat that same create-and-bind path for nested subfields
 * inside their own layouts, reusing child holders by position. The thumbnailMode flag, set by
 * updateContent, is copied into every holder and turns off video click-through.
 */
package com.belsatro.sdk.activity.content.article;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.content.article.viewholder.ImageContentVH;
import com.belsatro.sdk.activity.content.article.viewholder.SlidesStackVH;
import com.belsatro.sdk.activity.content.text.BelsatroTextView;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.util.adapter.AdvancedAbstractAdapter;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.ViewUtilEngine;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;
import com.belsatro.sdk.util.view.contest.BelsatroContestView;
import com.belsatro.sdk.util.view.contest.skin.BelsatroParticipantView;
import com.belsatro.sdk.util.view.follow.TopicFollowButton;
import com.belsatro.sdk.util.view.reaction.BelsatroInlineVotingView;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are keyed by the hash of each field id and typed by whitelist position; the create and bind
 * hooks are final, so subclasses can only change behaviour through makeContentFieldHolder and
 * updateContentField.
 */
public class BelsatroArticleAdapter extends AdvancedAbstractAdapter<ArticleFieldData, BelsatroArticleAdapter.ArticleFieldVH> {
    private static final String TAG = BelsatroArticleAdapter.class.getSimpleName();
    /**
     * Set by each updateContent call and copied into every holder on creation and on each bind, so
     * a mode change reaches holders that are already built.
     */
    private boolean thumbnailMode;

    /**
     * The position of each entry is the RecyclerView view type, so reordering entries renumbers
     * the view types; every entry has a matching case in makeContentFieldHolder.
     */
    private static final List<String> whiteList = new ArrayList<String>() {{
        add("image");
        add("video");
        add("button");
        add("text");
        add("follow");
        add("contest-thumbnail");
        add("contest-inline");
        add("web");
        add("ad");
        add("participant");
        add("horizontal_stack");
        add("vertical_stack");
        add("relative_stack");
        add("slides_stack");
        add("vertical_stack_scrollable");
        add("horizontal_stack_scrollable");
    }};

    /**
     * Maps a field to its whitelist key, turning a scrollable stack into its scrollable variant;
     * for example, "vertical_stack" with isScrollable true becomes "vertical_stack_scrollable"
     * (index 14), while a non-scrollable one stays "vertical_stack" (index 11). A null type stays
     * null and so never matches the whitelist.
     */
    private static String getArticleFieldType(ArticleFieldData fieldData) {
        String type = fieldData.getType();
        if (type == null) {
            return null;
        }

        if (type.equals("vertical_stack") && fieldData.isScrollable()) {
            type = "vertical_stack_scrollable";
        } else if (type.equals("horizontal_stack") && fieldData.isScrollable()) {
            type = "horizontal_stack_scrollable";
        }

        return type;
    }

    /**
     * Builds an unbound holder for one type key, or returns null for an empty or unmatched key;
     * parent gives the context and the layout params used for inflation, and views are inflated
     * with attach set to false because the RecyclerView or the stack adds them itself.
     */
    protected ArticleFieldVH makeContentFieldHolder(ViewGroup parent, String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        ArticleFieldVH holder = null;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View v;
        switch (type) {
            case "image": {
                v = inflater.inflate(R.layout.belsatro_image_content, parent, false);
                holder = new ImageContentVH(v);
                break;
            }
            case "video": {
                // The video view is created in code rather than inflated, with full width and a
                // fixed height of 200dp converted to pixels.
                BelsatroVideoView videoLayout = new BelsatroVideoView(context);

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BelsatroUtil.view().dpToPx(200));
                videoLayout.setLayoutParams(lp);

                holder = new VideoContentVH(videoLayout);
                break;
            }
            case "text": {
                v = inflater.inflate(R.layout.belsatro_text_content, parent, false);
                holder = new TextContentVH(v);
                break;
            }
            case "button": {
                v = inflater.inflate(R.layout.belsatro_button_content, parent, false);
                holder = new ButtonContentVH(v);
                break;
            }
            case "follow": {
                v = inflater.inflate(R.layout.belsatro_follow_content, parent, false);
                holder = new FollowContentVH(v);
                break;
            }
            case "contest-thumbnail": {
                v = inflater.inflate(R.layout.belsatro_contest_thumbnail_content, parent, false);
                holder = new ContestThumbnailContentVH(v);
                break;
            }
            case "contest-inline": {
                v = inflater.inflate(R.layout.belsatro_inline_voting_content, parent, false);
                holder = new ContestInlineVH(v);
                break;
            }
            // Both plain stacks share one layout; StackVH.update picks the orientation from the
            // field's type at bind time.
            case "horizontal_stack":
            case "vertical_stack": {
                v = inflater.inflate(R.layout.belsatro_stack_content, parent, false);
                holder = new StackVH(v);
                break;
            }
            case "relative_stack": {
                // Children added to this FrameLayout are stacked on top of each other rather than
                // laid out in a row or column.
                FrameLayout frameLayout = new FrameLayout(context);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(lp);

                holder = new RelativeStackVH(frameLayout);
                break;
            }
            case "vertical_stack_scrollable": {
                v = inflater.inflate(R.layout.belsatro_vertical_stack_content_scrollable, parent, false);
                holder = new StackVH(v);
                break;
            }
            case "horizontal_stack_scrollable": {
                v = inflater.inflate(R.layout.belsatro_horizontal_stack_content_scrollable, parent, false);
                holder = new StackVH(v);
                break;
            }
            case "web": {
                v = inflater.inflate(R.layout.belsatro_web_content, parent, false);
                holder = new WebVH(v);
                break;
            }
            case "ad": {
                v = inflater.inflate(R.layout.belsatro_ad_content, parent, false);
                holder = new AdVH(v);
                break;
            }
            case "participant": {
                BelsatroParticipantView participantView = new BelsatroParticipantView(context);

                holder = new ParticipantVH(participantView);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the participant view wraps its
                // content in both directions.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-2, -2);
                holder.itemView.setLayoutParams(lp);

                break;
            }
            case "slides_stack": {
                v = inflater.inflate(R.layout.slides_stack, parent, false);
                holder = new SlidesStackVH(v);
                break;
            }
        }

        // Sets the mode at creation so the holder is already tagged before its first bind.
        if (holder != null) {
            holder.setThumbnail(thumbnailMode);
        }

        return holder;
    }

    /**
     * Shorthand for loading content with thumbnail mode off.
     */
    public void updateContent(List<ArticleFieldData> list) {
        updateContent(list, false);
    }

    /**
     * Shared bind step for top-level rows and for stack subfields: the generic style goes on
     * first, then the holder's own update.
     */
    protected void updateContentField(ArticleFieldVH holder, ArticleFieldData contentField) {
        holder.setThumbnail(thumbnailMode);

        BelsatroStyle style = contentField.getStyle();
        // Size is applied to the holder's itemView, while margin, padding and background go on the
        // central view, which for most holders is a child found inside the itemView.
        holder.setSize(style);

        View centralView = holder.getCentralView();

        ViewUtilEngine viewUtilEngine = BelsatroUtil.view(centralView)
                .applyMargin(style != null ? style.getMargin() : null)
                .applyPadding(style != null ? style.getPadding() : null);

        if (!(holder instanceof FollowContentVH)) { //don't apply background color here to follow button
            viewUtilEngine.applyRadiusBackground(style);
        }
        // Elevation is given in dp and converted to pixels; with no style it is reset to 0, so a
        // reused view does not keep an earlier row's shadow.
        ViewCompat.setElevation(centralView, BelsatroUtil.view().dpToPx(style != null ? style.getElevation() : 0f));

        OnBelsatroContentClick onClickListener = null;
        BelsatroNavigationData navigationData = contentField.getNavigation();
        String fieldType = contentField.getType();
        // Navigation with a non-empty internal URL takes priority over both the button and video
        // cases; a video in thumbnail mode, or one without video data, falls through to the
        // non-clickable branch.
        if (navigationData != null && !TextUtils.isEmpty(navigationData.getInternal_url())) {
            centralView.setFocusable(true);
            centralView.setClickable(true);
            onClickListener = new OnBelsatroContentClick().setData(navigationData);
        } else if ("button".equals(fieldType)) {
            centralView.setFocusable(true);
            centralView.setClickable(true);
        } else if ("video".equals(fieldType) && !thumbnailMode && contentField.getVideo() != null) {
            BelsatroVideoData videoData = contentField.getVideo();
            centralView.setFocusable(true);
            centralView.setClickable(true);
            onClickListener = new OnBelsatroContentClick().setData(videoData);
        } else {
            centralView.setFocusable(false);
            centralView.setClickable(false);
        }
        centralView.setOnClickListener(onClickListener);
        // Clickability ends up matching whether a listener exists, whatever the branch above set;
        // focusability stays as the branch left it.
        centralView.setClickable(onClickListener != null);

        // ripple
        if (onClickListener != null) {
            // View foregrounds are available on every view from API 23 (M), so the ripple goes on
            // the foreground there and on the background on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BelsatroUtil.view(centralView).setupRippleForeground(style);
            } else {
                BelsatroUtil.view(centralView).setupRippleBackground(style);
            }
        }

        // Runs last, so anything a holder's update sets on its central view wins over the generic
        // styling above.
        holder.update(contentField);
    }

    @Override
    protected final void onBindRowHolder(ArticleFieldVH holder, int position, ArticleFieldData contentField) {
        updateContentField(holder, contentField);
    }

    @Override
    protected final ArticleFieldVH onCreateHolder(ViewGroup parent, int viewType) {
        // viewType is the whitelist index chosen in updateContent, so for example 3 maps back to
        // "text" and yields a TextContentVH.
        return makeContentFieldHolder(parent, whiteList.get(viewType));
    }

    public void updateContent(List<ArticleFieldData> fieldList, boolean thumbnailMode) {
        // The adapter is cleared before the null check, so passing null empties it.
        clear();
        // Stored before rows are added, so holders created for the new rows pick up the new mode.
        this.thumbnailMode = thumbnailMode;

        if (fieldList == null) {
            return;
        }

        for (ArticleFieldData field : fieldList) {
            String type = getArticleFieldType(field);
            // Fields whose type is null or unlisted are dropped silently and never become rows.
            if (whiteList.contains(type)) {
                int typeIndex = whiteList.indexOf(type);
                // The hash of the field id goes first and the whitelist index is the view type;
                // two fields with the same id produce the same hash.
                add(field.getField_id().hashCode(), field, typeIndex);
            }
        }
    }

    /**
     * Base holder: getCentralView names the view that receives margins, padding, background,
     * elevation and clicks, while itemView receives the size.
     */
    public abstract static class ArticleFieldVH extends RecyclerView.ViewHolder {
        private boolean thumbnail;

        protected ArticleFieldVH(View itemView) {
            super(itemView);
        }

        /**
         * May return itemView itself, as the relative stack holder does, or a child found in it.
         */
        public abstract View getCentralView();

        public boolean isThumbnail() {
            return thumbnail;
        }

        public void setSize(BelsatroStyle style) {
            BelsatroUtil.view(itemView)
                    .setViewSize(style);
        }

        void setThumbnail(boolean thumbnailMode) {
            this.thumbnail = thumbnailMode;
        }

        /**
         * Called at the end of updateContentField, after the generic style and click handling have
         * been applied.
         */
        public void update(ArticleFieldData articleFieldData) {
            // NOP: to override.
        }
    }

    static class VideoContentVH extends ArticleFieldVH {
        private BelsatroVideoView videoView;

        VideoContentVH(View view) {
            super(view);

            // Marks the video row's itemView with a true tag under
            // BelsatroArticleLayoutManager.KEEP_ATTACHED.
            itemView.setTag(BelsatroArticleLayoutManager.KEEP_ATTACHED, true);
            videoView = (BelsatroVideoView) view;
        }

        @Override
        public View getCentralView() {
            return videoView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            BelsatroVideoData videoData = articleFieldData.getVideo();
            videoView.setVideoData(videoData);
            BelsatroImageData imageData = null;
            // The thumbnail comes from the video's own image first and falls back to the field's
            // image only when that is missing; if both are null, null is passed.
            if (videoData != null) {
                imageData = videoData.getImage();
            }
            if (imageData == null) {
                imageData = articleFieldData.getImage();
            }
            videoView.setThumbnail(imageData);
            BelsatroStyle style = articleFieldData.getStyle();
            videoView.setStyle(style);
        }
    }

    static class ButtonContentVH extends ArticleFieldVH {
        private AppCompatButton button;

        ButtonContentVH(View view) {
            super(view);
            this.button = view.findViewById(R.id.button_content);
        }

        @Override
        public View getCentralView() {
            return button;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            BelsatroUtil.text(button).html(articleFieldData.getText());

            BelsatroStyle style = articleFieldData.getStyle();
            // Defaults to centred text unless the style has a non-empty gravity string.
            int gravity = Gravity.CENTER;
            if (style != null && !TextUtils.isEmpty(style.getGravity())) {
                gravity = BelsatroUtil.view().getGravity(style);
            }
            button.setGravity(gravity);

            // Text style and a background ripple are applied here on every update, whatever the
            // click decision made in updateContentField.
            BelsatroUtil.text(button).style(style)
                    .setupRippleBackground(style);
        }
    }

    static class TextContentVH extends ArticleFieldVH {
        private BelsatroTextView textView;

        TextContentVH(View view) {
            super(view);
            this.textView = view.findViewById(R.id.text_content);
        }

        @Override
        public View getCentralView() {
            return textView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            textView.update(articleFieldData);
        }
    }

    static class FollowContentVH extends ArticleFieldVH {
        private TopicFollowButton topicFollowButton;

        FollowContentVH(View view) {
            super(view);
            this.topicFollowButton = view.findViewById(R.id.follow_content);
        }

        @Override
        public View getCentralView() {
            return topicFollowButton;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // The follow button gets the style here because updateContentField skips its
            // background.
            topicFollowButton.update(articleFieldData.getFollow(), articleFieldData.getStyle());
        }
    }

    static class ContestThumbnailContentVH extends ArticleFieldVH {
        private BelsatroContestView contestView;

        ContestThumbnailContentVH(View view) {
            super(view);
            this.contestView = view.findViewById(R.id.contest_content);
        }

        @Override
        public View getCentralView() {
            return contestView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // A missing contest clears the identifier to null, so a recycled view drops the
            // previous contest.
            BelsatroContestData contestData = articleFieldData.getContest();
            if (contestData != null) {
                contestView.setContestIdentifier(contestData.getContest_key());
            } else {
                contestView.setContestIdentifier(null);
            }

            // Clears any touch listener and turns off the contest view's default clicks, but
            // leaves its inner button enabled, focusable and clickable.
            getCentralView().setOnTouchListener(null);
            contestView.enableDefaultClicks(false);
            contestView.button.setEnabled(true);
            contestView.button.setFocusable(true);
            contestView.button.setClickable(true);
        }
    }

    static class ContestInlineVH extends ArticleFieldVH {
        private BelsatroInlineVotingView inlineVotingView;

        ContestInlineVH(View view) {
            super(view);
            this.inlineVotingView = view.findViewById(R.id.content_row_reaction_view);
        }

        @Override
        public View getCentralView() {
            return inlineVotingView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // Height is reset to wrap content on each bind, whatever the inflated layout or an
            // earlier bind set.
            inlineVotingView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            String contest_key = null;

            if (articleFieldData.getContest() != null) {
                contest_key = articleFieldData.getContest().getContest_key();
            }

            List<String> keys = new ArrayList<>();

            List<BelsatroContestParticipant> participants = articleFieldData.getParticipants();
            if (participants != null) {
                // Collects participant keys and skips null entries; for example, a list of [p1,
                // null, p2] gives two keys and selects the multiple-participant call.
                for (int i = 0; i < participants.size(); i++) {
                    BelsatroContestParticipant cp = participants.get(i);
                    if (cp != null) {
                        keys.add(cp.getParticipant_key());
                    }
                }
            }

            // With no contest key nothing is set, so the view keeps whatever content it had from a
            // previous bind.
            if (!TextUtils.isEmpty(contest_key)) {
                if (keys.isEmpty()) {
                    inlineVotingView.setContent(contest_key, articleFieldData.getStyle()); //single
                } else {
                    inlineVotingView.setContent(keys, contest_key, articleFieldData.getStyle()); //multiple
                }
            }
        }
    }

    /**
     * Not static, because it calls the adapter's makeContentFieldHolder and updateContentField and
     * reads thumbnailMode through them.
     */
    class RelativeStackVH extends ArticleFieldVH {
        private FrameLayout frameLayout;
        /**
         * Child holders by position; entry i is meant to own the child view at index i of
         * frameLayout.
         */
        private final List<ArticleFieldVH> viewHolders = new ArrayList<>();

        RelativeStackVH(FrameLayout frameLayout) {
            super(frameLayout);
            this.frameLayout = frameLayout;
        }

        @Override
        public View getCentralView() {
            return this.itemView;
        }

        /**
         * The loop has no increment: it removes at the same index until the list size drops to
         * firstIndexForExtraView, then it trims any child views at or beyond that index.
         */
        public void removeExtraHolders(int firstIndexForExtraView) {
            // remove extra from the holders list
            for (int i = firstIndexForExtraView; i < viewHolders.size(); ) {
                viewHolders.remove(i);
            }

            // remove extra from layout
            if (firstIndexForExtraView < frameLayout.getChildCount()) {
                int numViews = frameLayout.getChildCount() - firstIndexForExtraView;
                frameLayout.removeViews(firstIndexForExtraView, numViews);
            }
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // Only listed subfields use up an index, so positions are counted among kept
            // subfields; with types [text, unknown, image], text goes to 0 and image to 1.
            List<ArticleFieldData> subFields = articleFieldData.getSubfields();

            int index = 0;
            if (subFields != null) {
                for (int i = 0; i < subFields.size(); i++) {
                    ArticleFieldData articleField = subFields.get(i);
                    if (!whiteList.contains(getArticleFieldType(articleField))) {
                        continue;
                    }
                    updateSubHolder(articleField, index++);
                }
            }
            // Trims holders and child views beyond the current count of listed subfields; with three old
            // subfields and one new one, indexes 1 and 2 are removed.
            removeExtraHolders(index);
        }

        /**
         * Reuses the holder already at index when it can still be recycled and was built for the
         * same raw type; otherwise it builds a new one and swaps its view into that position.
         */
        public ArticleFieldVH updateSubHolder(ArticleFieldData articleField, int index) {
            ArticleFieldVH fieldVH = null;

            if (viewHolders.size() > index) {
                fieldVH = viewHolders.get(index);
                Object saved_type = fieldVH.itemView.getTag(R.string.article_field_type);
                // The saved tag holds the raw type and not the scrollable key, so this compares
                // raw type against raw type.
                if (fieldVH.isRecyclable() && saved_type != null && saved_type.toString().equals(articleField.getType())) {
                    // we keep this
                } else {
                    fieldVH = null;
                }
            }

            if (fieldVH == null) {
                // Subfields with an empty or unlisted type are skipped by update, just as
                // top-level fields are filtered by whiteList.
                fieldVH = makeContentFieldHolder(frameLayout, getArticleFieldType(articleField));
                // Tags the new view with its raw type so the next update can decide whether to
                // reuse it.
                fieldVH.itemView.setTag(R.string.article_field_type, articleField.getType());

                if (viewHolders.size() > index) {
                    viewHolders.set(index, fieldVH);
                } else {
                    viewHolders.add(fieldVH);
                }

                // Replaces the old child at this position rather than adding next to it, so the
                // indexes of views and holders stay in step.
                if (frameLayout.getChildCount() > index) {
                    frameLayout.removeViewAt(index);
                }

                frameLayout.addView(fieldVH.itemView, index);
            }

            updateContentField(fieldVH, articleField);

            // Runs once per subfield on the frame itself, passing that subfield's style with wrap
            // content as the fallback in both directions.
            BelsatroUtil.view(itemView).setViewSize(articleField.getStyle(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            return fieldVH;
        }
    }

    /**
     * Not static for the same reason as RelativeStackVH: it reaches the adapter's instance
     * methods. Serves plain and scrollable vertical and horizontal stacks.
     */
    public class StackVH extends ArticleFieldVH {
        private LinearLayout stack;
        private final List<ArticleFieldVH> viewHolders = new ArrayList<>();

        public StackVH(View view) {
            super(view);
            this.stack = view.findViewById(R.id.stack_content);
        }

        @Override
        public View getCentralView() {
            return stack;
        }

        public void removeExtraHolders(int firstIndexForExtraView) {
            // remove extra from the holders list
            for (int i = firstIndexForExtraView; i < viewHolders.size(); ) {
                viewHolders.remove(i);
            }

            // remove extra from layout
            if (firstIndexForExtraView < stack.getChildCount()) {
                int numViews = stack.getChildCount() - firstIndexForExtraView;
                stack.removeViews(firstIndexForExtraView, numViews);
            }
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // Compares the raw type, so a scrollable vertical stack (raw type "vertical_stack") is
            // also vertical; every other type, including "horizontal_stack", gives horizontal.
            if (articleFieldData.getType().equals("vertical_stack")) {
                stack.setOrientation(LinearLayout.VERTICAL);
            } else {
                stack.setOrientation(LinearLayout.HORIZONTAL);
            }

            BelsatroStyle style = articleFieldData.getStyle();
            // With no style the gravity is reset to NO_GRAVITY, so a recycled stack drops its
            // earlier gravity.
            int gravity = style != null ? BelsatroUtil.view().getGravity(style) : Gravity.NO_GRAVITY;
            stack.setGravity(gravity);

            List<ArticleFieldData> subFields = articleFieldData.getSubfields();

            int index = 0;
            if (subFields != null) {
                for (int i = 0; i < subFields.size(); i++) {
                    ArticleFieldData articleField = subFields.get(i);
                    if (!whiteList.contains(getArticleFieldType(articleField))) {
                        continue;
                    }
                    updateSubHolder(articleField, index++);
                }
            }
            // Trims holders and child views beyond the current count of listed subfields; with three old
            // subfields and one new one, indexes 1 and 2 are removed.
            removeExtraHolders(index);
        }

        /**
         * Same reuse rule as the relative stack: keep the holder at this index when it can be
         * recycled and its saved raw type matches, otherwise build and swap in a new one at the
         * same child index.
         */
        public ArticleFieldVH updateSubHolder(ArticleFieldData articleField, int index) {
            ArticleFieldVH fieldVH = null;

            if (viewHolders.size() > index) {
                fieldVH = viewHolders.get(index);
                Object saved_type = fieldVH.itemView.getTag(R.string.article_field_type);
                if (fieldVH.isRecyclable() && saved_type != null && saved_type.toString().equals(articleField.getType())) {
                    // we keep this
                } else {
                    fieldVH = null;
                }
            }

            if (fieldVH == null) {
                // Subfields with an empty or unlisted type are skipped by update, just as
                // top-level fields are filtered by whiteList.
                fieldVH = makeContentFieldHolder(stack, getArticleFieldType(articleField));
                fieldVH.itemView.setTag(R.string.article_field_type, articleField.getType());

                if (viewHolders.size() > index) {
                    viewHolders.set(index, fieldVH);
                } else {
                    viewHolders.add(fieldVH);
                }

                // Removing first keeps the child views in step with viewHolders, so position i in
                // both always refers to the same subfield.
                if (stack.getChildCount() > index) {
                    stack.removeViewAt(index);
                }

                stack.addView(fieldVH.itemView, index);
            }

            updateContentField(fieldVH, articleField);
            return fieldVH;
        }
    }

    static class WebVH extends ArticleFieldVH {
        private BelsatroWebEmbedView webEmbedView;

        WebVH(View view) {
            super(view);
            this.webEmbedView = view.findViewById(R.id.belsatro_web_content_web_embed_view);
            // A transparent background lets the radius background set on this view by
            // updateContentField show through.
            webEmbedView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public View getCentralView() {
            return webEmbedView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            BelsatroWebContent web_data = articleFieldData.getWeb_data();
            webEmbedView.update(web_data);
        }
    }

    static class AdVH extends ArticleFieldVH {
        private BelsatroAdView adView;

        AdVH(View view) {
            super(view);
            // Casts the inflated root itself, so the ad layout's root view must be a
            // BelsatroAdView.
            this.adView = (BelsatroAdView) view;
        }

        @Override
        public View getCentralView() {
            return adView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            BelsatroAdData adData = articleFieldData.getAd();
            // Passes the adapter position along with the ad data; for a holder nested in a stack,
            // getAdapterPosition gives no row position of its own.
            adView.update(adData, getAdapterPosition());
        }
    }

    static class ParticipantVH extends ArticleFieldVH {
        private BelsatroParticipantView participantView;

        ParticipantVH(BelsatroParticipantView participantView) {
            super(participantView);
            this.participantView = participantView;
        }

        @Override
        public View getCentralView() {
            return participantView;
        }

        @Override
        public void update(ArticleFieldData articleFieldData) {
            // The modifier stays null when there is no style, and the style itself, possibly null,
            // is still passed to setStyle.
            String modifier = null;

            BelsatroStyle style = articleFieldData.getStyle();
            if (style != null) {
                modifier = style.getModifier();
            }

            participantView.setStyle(articleFieldData.getStyle());

            participantView.update(articleFieldData.getParticipant(), modifier);
        }
    }
}
