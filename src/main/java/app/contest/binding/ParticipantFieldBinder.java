/*
 * Binds one participant field to a single view, chosen by kind: 0 shows the number string, 1 the
 * title as HTML, 2 the total vote count, and any other value a tinted vote icon. Only kinds 1 and
 * 2 apply a style. defaultColor is the text or tint colour used when the style engine supplies
 * none.
 */
package app.contest.binding;

import app.core.StateHolder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import belsatro.sdk.core.BelsatroSdk;
import app.vote.IconTintUpdater;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.StyleUtilEngine;
import com.belsatro.sdk.util.engine.TextUtilEngine;

/**
 * Binds one field of participant data to a view (number, title, vote count or vote icon).
 */
public final class ParticipantFieldBinder implements ParticipantBinder {
    public final View view;
    /**
     * White unless the TextView constructor sets it to black.
     */
    public int defaultColor = Color.WHITE;
    public final int kind;

    public ParticipantFieldBinder(TextView textView) {
        // A TextView passed on its own is bound as a title field (kind 1).
        this(textView, 1);
        defaultColor = Color.BLACK;
    }

    public ParticipantFieldBinder(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void bind(BelsatroContestData contest, BelsatroParticipantData participant) {
        // The view must be a TextView for kinds 0 to 2 and an ImageView for any other kind;
        // otherwise the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ParticipantFieldBinder.buildImage_title((TextView) view, contest, participant, defaultColor);
                break;
            case 1:
                ParticipantFieldBinder.buildName((TextView) view, participant);
                break;
            case 2:
                ParticipantFieldBinder.buildScore((TextView) view, contest, participant);
                break;
            default:
                ParticipantFieldBinder.buildVoteIcon((ImageView) view, contest, participant, defaultColor);
                break;
        }
    }

    @Override
    public void applyStyle(StyleUtilEngine engine) {
        // Kind 0 and all other kinds keep their bound colours; no style is applied to them.
        switch (kind) {
            case 1:
                ParticipantFieldBinder.applyStyleForTitle((TextView) view, engine, defaultColor);
                break;
            case 2:
                ParticipantFieldBinder.applyStyleInternal((TextView) view, engine, defaultColor);
                break;
        }
    }

    private static void buildImage_title(TextView textView, BelsatroContestData contestData, BelsatroParticipantData participantData, int defaultColor) {
        // Hidden only when votes are hidden and the participant order is vote_count. For example,
        // hidden votes with any other order still show the number.
        textView.setVisibility(!contestData.isVotesHidden() || !"vote_count".equals(contestData.getContestConfig().getParticipantOrder()) ? View.VISIBLE : View.GONE);
        textView.setText(participantData.getNumberString());
        textView.setTextColor(defaultColor);
    }

    private static void buildName(TextView textView, BelsatroParticipantData participantData) {
        String string = participantData.getTitle();
        if (TextUtils.isEmpty(string)) string = participantData.getTitle();
        BelsatroUtil.text(textView).html(string);
    }

    private static void buildScore(TextView textView, BelsatroContestData contestData, BelsatroParticipantData participantData) {
        // INVISIBLE rather than GONE keeps the count's space in the layout when votes are hidden.
        textView.setVisibility(!contestData.isVotesHidden() ? View.VISIBLE : View.INVISIBLE);
        BelsatroUtil.text(textView).formatNumber(participantData.getVoteCountData().getTotalVoteCount());
    }

    private static void buildVoteIcon(ImageView imageView, BelsatroContestData contestData, BelsatroParticipantData participantData, int defaultColor) {
        int iconColor = imageView.getContext().getResources().getColor(2131099735);
        // A null participant skips the tint update, but the visibility below is still set, so
        // contestData must not be null.
        if (participantData != null) {
            boolean hasVoted = participantData.getVoteCountData().hasVoted();
            int paidCount = participantData.getVoteCountData().getMyVotes().getPaidCount();
            StateHolder.execute(new IconTintUpdater(hasVoted, paidCount, imageView, iconColor, defaultColor));
        }
        imageView.setVisibility(!contestData.isVotesHidden() ? View.VISIBLE : View.GONE);
    }
    private static void applyStyleInternal(TextView textView, StyleUtilEngine engine, int defaultColor) {
        TextUtilEngine textUtilEngine = BelsatroUtil.text(textView);
        int backgroundColor = engine.getBackgroundColor(0);
        // A background colour of 0 counts as unset. Any other value replaces defaultColor with its
        // contrast colour, which changes only this local copy and not the field.
        if (backgroundColor != 0)
            defaultColor = BelsatroUtil.color().getContrastColor(backgroundColor);

        int textSizeValue = engine.getTextSize(0);
        int color = engine.getTextColor(engine.getTextColor(defaultColor));
        String font = engine.getFontKey(null);

        textUtilEngine.setTextColor(color).setFont(font);

        // A size of 0 or less leaves the view's current text size.
        if (textSizeValue > 0) {
            textUtilEngine.setTextSizeSp(textSizeValue);
        }
    }
    private static void applyStyleForTitle(TextView textView, StyleUtilEngine engine, int defaultColor) {
        TextUtilEngine textUtilEngine = BelsatroUtil.text(textView);
        int backgroundColor = engine.getBackgroundColor(0);
        if (backgroundColor != 0)
            defaultColor = BelsatroUtil.color().getContrastColor(backgroundColor);

        int textSizeValue = engine.getTextSize(0);
        int color = engine.getTextColor(defaultColor);
        // Unlike applyStyleInternal, the fallback font key comes from a string resource instead of
        // null.
        String font = engine.getFontKey(BelsatroSdk.getStringRes(2131951715));
        textUtilEngine.textColor(color)
                .setFont(font);
        if (textSizeValue > 0)
            textUtilEngine.setTextSizeSp(textSizeValue);
    }
}
