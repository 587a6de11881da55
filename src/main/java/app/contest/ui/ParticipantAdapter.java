/*
 * Renders contest participants as rows with an image, a title and a vote count, colored from the
 * contest ordering's style. replaceData, called by the share screen with the presenter's data,
 * stores that style and a list of the participants, then hands the list to the base adapter's
 * setData. bindItem reads the stored style for each row. Rows whose participant has no votes keep
 * their slot but hide their content.
 */
package app.contest.ui;

import app.contest.ordering.AbstractAdapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import image.ImageRequest;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestConfig;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;


import recycler.BaseViewHolder;

import util.StringUtils;

import io.realm.RealmList;

import util.ObjectUtil;

import java.util.List;

public final class ParticipantAdapter extends AbstractAdapter {

    /**
     * Pixel size of dim_32, read once; it sizes each participant image and, doubled, is set as the
     * image request's fallback.
     */
    public final int imageSize;

    /**
     * Ordering style from the last replaceData; when null, bindItem uses white rows, black
     * dividers and black text.
     */
    public BelsatroStyle style;
    /**
     * New list holding the participants from the last replaceData, or null; bindItem only checks
     * whether it is null.
     */
    public RealmList<BelsatroParticipantData> participants;
    public RealmList<BelsatroContestOrderingPositionData> positions;

    public ParticipantAdapter() {
        imageSize = BelsatroSdk.getDimensionRes(R.dimen.dim_32);
    }

    @Override
    public final BaseViewHolder createItemHolder(RecyclerView parent, int viewType) {
        View itemView = ObjectUtil.inflate(parent, R.layout.screen_contest_share_item, parent, false);
        ParticipantViewHolder holder = new ParticipantViewHolder(itemView);
        holder.participantImage = itemView.findViewById(R.id.participant_image);
        holder.titleText = itemView.findViewById(R.id.title_text);
        holder.voteCountText = itemView.findViewById(R.id.vote_count_text);
        holder.divider = itemView.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public final void bindItem(BaseViewHolder baseViewHolder, int position, @Nullable Object object) {
        ParticipantViewHolder holder = (ParticipantViewHolder) baseViewHolder;
        // A null item leaves the recycled row as it was last bound.
        BelsatroParticipantData participant = (BelsatroParticipantData) object;
        if (participant != null) {
            int voteCount = participant.getVoteCountData().getMyVotes().getTotalCount();
            BelsatroImageData image = participant.getImage();
            if (image != null) {
                // The image is sized from its ratio and imageSize before the request is made.
                BelsatroUtil.image(holder.participantImage).setupViewWidth(image.getRatio(), imageSize, null);
            }
            ImageRequest imageRequest = BelsatroUtil.image().getImageChooser(participant);
            imageRequest.fallback = imageSize * 2;
            imageRequest.into(holder.participantImage);
            String score = String.valueOf(voteCount);
            holder.voteCountText.setText(score);

            int backgroundColor = Color.WHITE;
            int foregroundColor = Color.BLACK;
            int textColor;
            String fontKey = BelsatroSdk.getStringRes(R.string.style_font_key_default);
            if (style != null) {
                if (participants != null) {
                    // With a stored list, rows 0 to 2 use the primary color as background and the
                    // secondary as divider; from position 3 on the two are swapped.
                    if (position < 3) {
                        backgroundColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), Color.WHITE);
                        foregroundColor = BelsatroUtil.color().hexToColor(style.getSecondaryColor(), Color.WHITE);
                    } else {
                        backgroundColor = BelsatroUtil.color().hexToColor(style.getSecondaryColor(), Color.WHITE);
                        foregroundColor = BelsatroUtil.color().hexToColor(style.getPrimaryColor(), Color.WHITE);
                    }
                } else {
                    // With a style but no stored list, rows use the style background and a black
                    // divider.
                    backgroundColor = BelsatroUtil.color().hexToColor(style.getBgColor(), Color.WHITE);
                    foregroundColor = Color.BLACK;
                }

                // Text color and font come from the style whatever the row position; an empty
                // style font key keeps the default font.
                textColor = BelsatroUtil.color().hexToColor(style.getTextColor(), Color.BLACK);
                if (!StringUtils.isEmpty(style.getFontKey())) {
                    fontKey = style.getFontKey();
                }
            } else {
                textColor = Color.BLACK;
            }

            String title = participant.getTitle();
            holder.itemView.setBackgroundColor(backgroundColor);
            holder.divider.setBackgroundColor(foregroundColor);
            BelsatroUtil.text(holder.titleText)
                    .setFont(fontKey)
                    .setTextColor(textColor)
                    .html(title);

            BelsatroUtil.text(holder.voteCountText)
                    .setFont(fontKey)
                    .setTextColor(textColor);

            // Rows with zero or negative votes stay in the list but hide image, title and count,
            // leaving only the colored row and its divider.
            boolean hideParticipant = voteCount <= 0;
            int goneFlag = View.GONE;
            int visibleFlag = View.VISIBLE;
            holder.participantImage.setVisibility(hideParticipant ? goneFlag : visibleFlag);
            holder.titleText.setVisibility(hideParticipant ? goneFlag : visibleFlag);
            holder.voteCountText.setVisibility(hideParticipant ? goneFlag : visibleFlag);
            // Every row but the last shows a divider; with 4 items, positions 0 to 2 show it and
            // position 3 does not.
            holder.divider.setVisibility(position < items.size() - 1 ? visibleFlag : goneFlag);
        }
    }

    void replaceData(@Nullable BelsatroContestData contest, @Nullable List<BelsatroParticipantData> items) {
        // The style comes from the ordering, not the contest; a contest without a config or
        // ordering has none.
        BelsatroContestConfig config = contest != null ? contest.getContestConfig() : null;
        BelsatroContestOrderingData ordering = config != null ? config.getOrdering() : null;
        this.style = ordering != null ? ordering.getStyle() : null;
        if (items != null) {
            // Stored in a new RealmList holding the same elements rather than keeping the caller's
            // list object.
            this.participants = new RealmList<>();
            this.participants.addAll(items);
        } else {
            this.participants = null;
        }

        // The base adapter receives the caller's list, not the new one, and a null list is passed
        // through as is.
        setData(items);
    }
}
