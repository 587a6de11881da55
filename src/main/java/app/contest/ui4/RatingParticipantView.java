/*
 * Builds and fills one contest participant row for a rating contest. createView inflates the
 * layout, subscribes resultsObserver to MessageBus, looks up the child views, registers binders
 * with the ParticipantState base, and reads the screen style when the context is a
 * BelsatroScreenActivity. bindParticipant uses the views that createView stored, so it must run
 * after it. It writes the numbered title, attaches a click listener, starts an eligibility check
 * when the rating config requires all ratings, and resolves background and text colors. onDestroy
 * removes the observer that createView added.
 */
package app.contest.ui4;

import app.auth.ui.ContentClickListener;
import app.event.dispatch.MessageBus;
import app.callback.ColorUtils;
import binding.ContestColorBinder;
import app.contest.binding.ContestImageBinder;
import app.contest.binding.ContestTextBinder;
import app.contest.binding.ContestViewBinder;
import app.contest.binding.ContestVisibilityBinder;
import app.participant.ParticipantState;
import app.convention.ConventionMessageHandler;
import appkey.ResultCallbacks;
import util.StringUtils;
import app.vote.VoteService;
import belsatro.sdk.core.BelsatroSdk;

import android.animation.ValueAnimator;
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

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

public final class RatingParticipantView extends ParticipantState {
    public View clickArea;
    public View rootView;
    public TextView titleView;
    public BelsatroRatingBar ratingBar;
    public TextView voteCountView;
    public TextView noRatingView;

    /**
     * Stays null unless createView ran with a BelsatroScreenActivity whose screenData was
     * non-null. When it is null, the color cascade starts from white with no text color.
     */
    public BelsatroStyle screenStyle;

    /**
     * Kept as a field, and reset to white on each bind before the styles are applied.
     */
    public int bgColor = Color.WHITE;

    /**
     * Ended and cleared near the start of each bind, before any colors are set. ValueAnimator.end
     * jumps to the final value, so the old animation settles first and the colors set later in the
     * bind win.
     */
    public ValueAnimator colorAnimator;

    @Override
    public final View createView(Context context) {
        // resultsObserver is a field initializer, so it already exists when createView runs. The
        // same instance is removed in onDestroy.
        MessageBus.instance.addCallback(resultsObserver);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing a null parent with attachToRoot false leaves the root detached. The caller
        // places the returned view.
        rootView = inflater.inflate(R.layout.contest_rating_item_view, null, false);

        clickArea = rootView.findViewById(R.id.rating_click_area);

        ratingBar = rootView.findViewById(R.id.rating_bar);
        titleView = rootView.findViewById(R.id.rating_participant_title);
        voteCountView = rootView.findViewById(R.id.vote_count);
        noRatingView = rootView.findViewById(R.id.no_rating_text);

        // Set once here, not per bind, so it is the same for every participant shown in this row.
        ratingBar.setHollowColor(BelsatroSdk.getColorRes(R.color.belsatro_rating_hollow_ew));

        final ImageView medalIcon = rootView.findViewById(R.id.medal_icon);
        addBinder(new ContestVisibilityBinder(medalIcon, 1));

        final BelsatroModifiableImageView imageView = rootView.findViewById(R.id.rating_participant_picture);
        addBinder(new ContestImageBinder(imageView));

        final ContestColorBinder titleBinder = new ContestColorBinder(titleView);
        titleBinder.color = context.getResources().getColor(R.color.belsatro_dark_800);
        addBinder(titleBinder);

        addBinder(new ContestViewBinder(ratingBar, 0));
        addBinder(new ContestTextBinder(voteCountView, 2));
        addBinder(new ContestTextBinder(noRatingView, 0));

        // The style is captured once at creation. A later change to screenData does not reach
        // bindParticipant, and a context that is not a BelsatroScreenActivity leaves screenStyle
        // null.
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
        // The base class runningNumber takes priority. TextUtils.isEmpty treats both null and ""
        // as missing, and in either case the participant's own number string is used.
        String number = runningNumber;
        if (TextUtils.isEmpty(number)) {
            number = participantData.getNumberString();
        }
        final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A number made only of whitespace gets no prefix. For number "7" and title "Title", the
        // text becomes "7: Title", with "7:" bold at 1.5x size.
        if (!StringUtils.isBlank(number) && !number.matches("\\s*")) {
            final SpannableString boldSS = new SpannableString(number.concat(":"));
            // The spans cover only the "number:" text. The space and title appended after it stay
            // plain.
            boldSS.setSpan(new RelativeSizeSpan(1.5f), 0, boldSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            boldSS.setSpan(new StyleSpan(Typeface.BOLD), 0, boldSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(boldSS);
            stringBuilder.append(" ");
        }
        stringBuilder.append(participantData.getTitle());

        titleView.setText(stringBuilder);

        // A new listener is made on each bind, so a reused row never opens the previous
        // participant.
        final ContentClickListener listener = new ContentClickListener();
        listener.bindParticipant(participantData);
        listener.args.putBoolean("intent_show_results", true);
        clickArea.setOnClickListener(listener);

        final BelsatroRatingConfig ratingConfig = contestData.getContestConfig().getRating();
        // With no rating config, or when all ratings are not required, the no-rating text keeps
        // whatever visibility it had.
        if(ratingConfig != null) {
            if(ratingConfig.isAllRatingsRequired()) {
                // Need to check the rating completion.
                noRatingView.setVisibility(View.GONE);

                // The eligibility result comes back through ResultCallbacks bound to this view,
                // not through a return value.
                VoteService.getInstance().checkEligibility(contestData, new ResultCallbacks(this, 21));
            }
        }

        if(colorAnimator != null) {
            colorAnimator.end();
            colorAnimator = null;
        }

        final BelsatroStyle contestStyle = contestData.getStyle();
        final BelsatroStyle participantStyle = participantData.getStyle();

        // Null here means no style level supplied a text color. That case is resolved after the
        // cascade.
        Integer textColor = null;
        // Reset on each bind, so a background from the previously bound participant is not carried
        // over when no style sets one.
        bgColor = Color.WHITE;

        // Screen style first, then contest and participant styles override it.
        if(screenStyle != null) {
            String textColorString = screenStyle.getTextColor();
            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            String bgColorString = screenStyle.getBgColor();
            if(!StringUtils.isBlank(bgColorString)) {
                bgColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        // Each level overwrites only the values it sets. Example: the screen sets a background,
        // the contest sets only text, and the participant sets nothing. The result is the screen
        // background with the contest text color.
        if(contestStyle != null) {
            String bgColorString = contestStyle.getBgColor();
            String textColorString = contestStyle.getTextColor();

            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            if(!StringUtils.isBlank(bgColorString)) {
                bgColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        if(participantStyle != null) {
            String bgColorString = participantStyle.getBgColor();
            String textColorString = participantStyle.getTextColor();

            if(!StringUtils.isBlank(textColorString)) {
                textColor = ColorUtils.parseColor(textColorString);
            }

            if(!StringUtils.isBlank(bgColorString)) {
                bgColor = BelsatroUtil.color().hexToColor(bgColorString);
            }
        }

        // The contrast color is computed from the final background, but only when no level gave a
        // text color. A screen text color therefore still wins even if the participant changes the
        // background.
        if(textColor == null) {
            textColor = BelsatroUtil.color().getContrastColor(bgColor);
        }

        rootView.setBackgroundColor(bgColor);
        noRatingView.setTextColor(textColor);
        titleView.setTextColor(textColor);
        voteCountView.setTextColor(textColor);
        // Dark mode follows the same final background that was just applied to the row.
        ratingBar.setDarkMode(BelsatroUtil.color().isDarkColor(bgColor));
    }

    @Override
    public final void onDestroy(@NonNull LifecycleOwner owner) {
        // Pairs with the addCallback in createView, so the bus stops holding this observer once
        // the owner is destroyed.
        MessageBus.instance.removeCallback(this.resultsObserver);
    }


    public final ConventionMessageHandler resultsObserver =
            new ConventionMessageHandler(this, 1);
}
