/*
 * Binds contest participants into ranking rows for an ordering adapter with auto scroll and
 * dragging turned on. Each row shows the participant's title, a description shown as the vote
 * text, a picture sized from its ratio, and a badge when a video exists. Clicking opens the linked
 * article or, unless a boolean resource says otherwise, the participant itself. Whether a row's
 * position is shown depends on minPosition and how many positions the contest ordering has.
 */
package app.contest.voting;

import app.contest.ordering.BaseOrderingAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import recycler.BaseViewHolder;

import io.realm.RealmList;

import app.auth.ui.ContentClickListener;


import util.StringUtils;

import util.ObjectUtil;

public final class ParticipantAdapter extends BaseOrderingAdapter {
    public TextView titleView;
    public View headerView2;
    public String fontName;
    public String contestKey;
    public BelsatroContestOrderingData contestOrdering;
    public int minPosition = 0;
    public final int imageSize;

    public ParticipantAdapter(Activity context) {
        super(context);
        this.autoScroll = true;
        this.dragEnabled = true;
        // Fixed picture size passed with the image ratio to size each picture view.
        imageSize = BelsatroSdk.getDimensionRes(R.dimen.ranking_item_picture_size);
        initAdapter();
    }

    @Override
    public final void bindItem(BaseViewHolder baseHolder, int position, Object item) {
        RankingViewHolder holder = (RankingViewHolder) baseHolder;
        BelsatroParticipantData participant = (BelsatroParticipantData) item;
        // A null value clears the row's background and name and binds nothing else.
        if (participant == null) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setText("");
            return;
        }

        String title = participant.getTitle();
        BelsatroUtil.text(holder.nameText).html(title);

        String votes = participant.getDescription();
        // An empty description hides the vote text instead of leaving a blank line.
        int voteVisibility = StringUtils.isEmpty(votes) ? View.GONE : View.VISIBLE;
        BelsatroUtil.text(holder.votesText).html(votes).setVisibility(voteVisibility);

        holder.iconView.setOnTouchListener(new SelectOnTouchListener(this, holder, 0));
        holder.cardView.setOnTouchListener(new SelectOnTouchListener(this, holder, 1));

        BelsatroImageData picture = participant.getImage();
        ImageView pictureView = holder.pictureView;
        // Sizing needs the image's ratio, so it runs only when an image exists; the picture is
        // loaded either way.
        if (picture != null) {
            BelsatroUtil.image(pictureView).setupViewWidth(picture.getRatio(), imageSize, null);
        }
        BelsatroUtil.image().getImageChooser(participant).into(pictureView);

        Object video = participant.getVideo();
        holder.badgeView.setVisibility(video == null ? View.GONE : View.VISIBLE);

        String key = participant.getArticleKey();
        View itemView = holder.rippleView;
        // An article key wins; without one, the boolean resource decides between opening the
        // participant and having no click at all.
        if (!StringUtils.isEmpty(key)) {
            ContentClickListener articleListener = new ContentClickListener();
            articleListener.contentType = "article";
            articleListener.args.putString("intent_article_key", key);
            itemView.setOnClickListener(articleListener);
        } else if (!BelsatroSdk.getBooleanRes(2131034124)) {
            ContentClickListener participantListener = new ContentClickListener();
            participantListener.bindParticipant(participant);
            itemView.setOnClickListener(participantListener);
        } else {
            itemView.setOnClickListener(null);
        }

        // The position is hidden only from minPosition on, when minPosition is past the ordered positions
        boolean showPosition = true;
        if (position >= minPosition) {
            RealmList<BelsatroContestOrderingPositionData> positions = contestOrdering == null ? null : contestOrdering.getPositions();
            int positionCount = positions == null ? 0 : positions.size();
            // Example: minPosition 3 with two ordered positions hides positions from row 3 on,
            // while five ordered positions keep every row's position shown; rows before
            // minPosition always show it.
            showPosition = minPosition < positionCount;
        }
        int positionVisibility = showPosition ? View.VISIBLE : View.GONE;

        holder.bind(position, items.size(), minPosition, contestOrdering, false, null, positionVisibility);
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // Child views are looked up once per holder here rather than on every bind.
        View view = ObjectUtil.inflate(parent, R.layout.custom_drawer_ranking_item, parent, false);
        RankingViewHolder holder = new RankingViewHolder(view);

        holder.pictureView = view.findViewById(R.id.ranking_item_picture_view);
        holder.badgeView = view.findViewById(R.id.ranking_item_badge_view);
        holder.nameText = view.findViewById(R.id.ranking_item_name_text);
        holder.votesText = view.findViewById(R.id.ranking_item_votes_text);
        holder.cardView = view.findViewById(R.id.ranking_item_card_view);
        holder.titleText = view.findViewById(R.id.ranking_item_title_title);
        holder.positionIconView = view.findViewById(R.id.ranking_item_position_icon_view);
        holder.iconView = view.findViewById(R.id.ranking_item_icon_view);
        holder.rippleView = view.findViewById(R.id.ranking_item_ripple_view);
        holder.dividerView = view.findViewById(R.id.ranking_item_divider);

        // Name and title share the header font and the vote text uses the body font; setting them
        // here applies them once per holder, not on each bind.
        String titleFont = BelsatroSdk.getStringRes(R.string.font_main_header);
        String voteFont = BelsatroSdk.getStringRes(R.string.font_main_body);

        BelsatroUtil.text(holder.nameText).setFont(titleFont);
        BelsatroUtil.text(holder.votesText).setFont(voteFont);
        BelsatroUtil.text(holder.titleText).setFont(titleFont);

        return holder;
    }
}
