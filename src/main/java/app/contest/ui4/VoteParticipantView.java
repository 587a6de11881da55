/*
 * Builds and fills one contest participant row for a voting contest. createView inflates the
 * layout, registers binders with the ParticipantState base for the vote icon, progress bar, voted
 * and locked icons, picture, title, rank and vote button, and captures the screen style from a
 * BelsatroScreenActivity context. bindParticipant relies on the views stored by createView, so it
 * must run after it. It writes the numbered title, shows or hides the vote icon from the contest
 * state, and attaches a click listener. It then resolves colors through the screen, contest and
 * participant styles and picks a row selection background. No message bus observer is registered
 * here.
 */
package app.contest.ui4;

import app.auth.ui.ContentClickListener;
import app.callback.ColorUtils;
import binding.ContestColorBinder;
import app.contest.binding.ContestImageBinder;
import binding.ContestProgressBinder;
import app.contest.binding.ContestViewBinder;
import app.contest.binding.ContestVisibilityBinder;
import app.participant.ParticipantState;
import util.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroProgressBar;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public final class VoteParticipantView extends ParticipantState {
    public View clickArea;
    public View rootView;
    public TextView rankView;
    public TextView titleView;
    public BelsatroVoteButton voteButton;
    public ImageView voteIcon;

    /**
     * Stays null unless createView ran with a BelsatroScreenActivity whose screenData was
     * non-null. When it is null, colors start from white with no text color.
     */
    public BelsatroStyle screenStyle;

    @Override
    public final View createView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.contest_participant_item_view, null, false);

        clickArea = rootView.findViewById(R.id.click_area);

        voteButton = rootView.findViewById(R.id.vote_button);

        voteIcon = rootView.findViewById(R.id.vote_icon);
        final ContestColorBinder voteIconBinder = new ContestColorBinder(voteIcon, 3);
        // The default color is assigned before addBinder, so the binder already holds it when it
        // is registered.
        voteIconBinder.color = context.getResources().getColor(R.color.belsatro_green_600);
        addBinder(voteIconBinder);

        final BelsatroProgressBar progressBar = rootView.findViewById(R.id.progress);
        addBinder(new ContestProgressBinder(progressBar));

        final ImageView votedIcon = rootView.findViewById(R.id.revoke_icon);
        addBinder(new ContestVisibilityBinder(votedIcon, 1));

        final ImageView lockedIcon = rootView.findViewById(R.id.locked_icon);
        addBinder(new ContestVisibilityBinder(lockedIcon, 0));

        final BelsatroModifiableImageView imageView = rootView.findViewById(R.id.participant_picture);
        addBinder(new ContestImageBinder(imageView));

        titleView = rootView.findViewById(R.id.participant_title);
        final ContestColorBinder titleBinder = new ContestColorBinder(titleView);
        titleBinder.color = context.getResources().getColor(R.color.belsatro_dark_800);
        addBinder(titleBinder);

        rankView = rootView.findViewById(R.id.position_title);
        final ContestColorBinder rankBinder = new ContestColorBinder(rankView, 2);
        // The rank default is plain black, unlike the title, which takes its default from a color
        // resource.
        rankBinder.color = Color.BLACK;
        addBinder(rankBinder);

        addBinder(new ContestViewBinder(voteButton, 1));

        // Read once at creation, so later changes to screenData are not picked up by
        // bindParticipant.
        if(context instanceof BelsatroScreenActivity) {
            if(((BelsatroScreenActivity) context).screenData != null) {
                this.screenStyle = (
                        (BelsatroScreenActivity) context
                ).screenData.getStyle();
            }
        }

        return rootView;
    }

    @Override
    public final void bindParticipant(BelsatroContestData contestData, BelsatroParticipantData participantData) {
        // runningNumber from the base class wins. A null or empty value falls back to the
        // participant's own number string.
        String number = runningNumber;
        if (TextUtils.isEmpty(number)) {
            number = participantData.getNumberString();
        }
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Whitespace-only numbers add no prefix. Number "3" with title "Title" renders "3: Title",
        // with "3:" bold at 1.5x size and the rest plain.
        if (!StringUtils.isBlank(number) && !number.matches("\\s*")) {
            final SpannableString boldSS = new SpannableString(number.concat(":"));
            boldSS.setSpan(new RelativeSizeSpan(1.5f), 0, boldSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldSS.setSpan(new StyleSpan(Typeface.BOLD), 0, boldSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(boldSS);
            stringBuilder.append(" ");
        }
        stringBuilder.append(participantData.getTitle());

        titleView.setText(stringBuilder);

        // The icon is visible only when the contest is not running and votes are not hidden. Any
        // other combination hides it. Both branches set the visibility, so a reused row never
        // keeps the earlier state.
        if(contestData.isRunning() || contestData.isVotesHidden()) {
            voteIcon.setVisibility(View.GONE);
        } else {
            voteIcon.setVisibility(View.VISIBLE);
        }

        // A fresh listener on each bind keeps a reused row from pointing at the previous
        // participant.
        final ContentClickListener listener = new ContentClickListener();
        listener.bindParticipant(participantData);
        listener.args.putBoolean("intent_show_results", true);
        clickArea.setOnClickListener(listener);

        // Applied on every bind, whatever the contest state.
        voteButton.setVoteCountVisible(false);

        final BelsatroStyle contestStyle = contestData.getStyle();
        final BelsatroStyle participantStyle = participantData.getStyle();

        // A local reset to white on each call, so no earlier background leaks into this bind.
        int backgroundColor = Color.WHITE;
        Integer textColor = null;

        // Screen style first, then contest and participant styles override it.
        if(screenStyle != null) {
            String textColorString = screenStyle.getTextColor();
            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            String bgColorString = screenStyle.getBgColor();
            if(!StringUtils.isBlank(bgColorString)) {
                backgroundColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        // Later levels overwrite only the values they set. Example: the contest sets a background,
        // and the participant sets only text. The result is the contest background with the
        // participant text color.
        if(contestStyle != null) {
            String bgColorString = contestStyle.getBgColor();
            String textColorString = contestStyle.getTextColor();

            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            if(!StringUtils.isBlank(bgColorString)) {
                backgroundColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        if(participantStyle != null) {
            String bgColorString = participantStyle.getBgColor();
            String textColorString = participantStyle.getTextColor();

            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            if(!StringUtils.isBlank(bgColorString)) {
                backgroundColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        // Used only when no style gave a text color. It is derived from the final background after
        // all three levels.
        if(textColor == null) {
            textColor = BelsatroUtil.color().getContrastColor(backgroundColor);
        }

        rootView.setBackgroundColor(backgroundColor);
        titleView.setTextColor(textColor);
        rankView.setTextColor(textColor);

        // The selection drawable is chosen by the same darkness test on the final background, so
        // it changes whenever a style changes the background.
        if(BelsatroUtil.color().isDarkColor(backgroundColor)) {
            clickArea.setBackgroundResource(R.drawable.content_list_select_dark);
        } else {
            clickArea.setBackgroundResource(R.drawable.content_list_select_light);
        }
    }
}
