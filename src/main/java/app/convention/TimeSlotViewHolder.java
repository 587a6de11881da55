/*
 * Binds one convention time slot, with an optional venue, into a list row, and then keeps the
 * row's opacity in step with the slot's favourite state. bindTimeSlot sets the timeSlot field that
 * onActionClick later reads. It also sets the favourite view's id and type, then loads its state.
 * When that state changes, applyAlpha notifies resultCallback and, only while isActive is true,
 * fades the row between 0.4 and full opacity. setActive turns that behaviour on or off, and
 * bindWithImage instead dims slots whose end time has passed. Clicks go through the action button
 * when the layout has one; otherwise the whole row gets a touch listener.
 */
package app.convention;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.ui.ContentClickListener;
import appkey.ResultCallbacks;
import app.ui2.ClickDispatcher;
import app.callback.ColorUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;

import recycler.BaseViewHolder;

import java.util.Date;

import util.StringUtils;


import app.ui.util.ResultCallback;

public final class TimeSlotViewHolder extends BaseViewHolder {

    /**
     * Replaced on every bind, even with null, so a click after a null bind does nothing.
     */
    public BelsatroTimeSlotData timeSlot;
    public final TextView titleView, descriptionView, timeView;

    public final View container;
    public final ImageView imageView;

    public final BelsatroFavouriteView favouriteView;

    public final View actionView;

    /**
     * Receives every status passed to applyAlpha, before the isActive check, so it fires even for
     * inactive rows.
     */
    public ResultCallback resultCallback;
    public int retryCount = 0;

    public int lastState = STATE_NONE;
    /**
     * False until the first non-null status, which sets alpha directly; after that, each later
     * status animates from the current alpha.
     */
    public boolean alphaApplied = false;

    /**
     * Gates applyAlpha: while false, favourite changes leave opacity untouched.
     */
    public boolean isActive = false;

    /**
     * Recomputed on each bind as "slot has navigation data or an article key", the same two
     * sources onActionClick uses.
     */
    public boolean hasAction = false;

    /**
     * Read only for the "order_venue" ordering, where it prefixes the time text with the day of
     * the week.
     */
    public boolean showDayOfWeek = false;

    public static final int STATE_NONE = 0;

    public TimeSlotViewHolder(View itemView) {
        super(itemView);

        RowTouchListener rowTouchListener = new RowTouchListener(this);

        container = itemView.findViewById(R.id.timeslot_container);
        titleView = itemView.findViewById(R.id.title_text);
        timeView = itemView.findViewById(R.id.time_text);
        descriptionView = itemView.findViewById(R.id.description_text);
        imageView = itemView.findViewById(R.id.image);
        favouriteView = itemView.findViewById(R.id.favourite_button);
        favouriteView.setOnStatusChangedListener(new ResultCallbacks(this, 9));

        actionView = itemView.findViewById(R.id.action_button);
        // Layouts with an action button route clicks through it; only layouts without one get the
        // row-wide touch listener.
        if (actionView != null) {
            actionView.setOnClickListener(new ClickDispatcher(this, 12));
        } else {
            itemView.setOnTouchListener(rowTouchListener);
        }
    }

    public void bindTimeSlot(BelsatroTimeSlotData timeSlot, BelsatroVenueData venue, String order) {
        this.timeSlot = timeSlot;
        // A null slot clears the reference but leaves every view showing whatever the previous
        // bind put there.
        if (timeSlot == null) return;

        int bgColor = BelsatroSdk.getColorRes(R.color.ea_white);
        int textColor = Color.BLACK;

        // Defaults are white background and black text. A style can override each colour, and when
        // the style gives no text colour, a contrast colour is derived from the final background.
        BelsatroStyle style = timeSlot.getStyle();
        if (style != null) {
            String colorString = style.getBgColor();
            if (!StringUtils.isEmpty(colorString)) bgColor = BelsatroUtil.color().hexToColor(colorString);

            colorString = style.getTextColor();
            if (!StringUtils.isEmpty(colorString)) textColor = BelsatroUtil.color().hexToColor(colorString);
            else textColor = BelsatroUtil.color().getContrastColor(bgColor);
        }

        BelsatroUtil.view(itemView)
                .setBackgroundColor(bgColor)
                .setupRippleForeground(style);

        BelsatroUtil.text(titleView)
                .textColor(textColor)
                .html(timeSlot.getTitle());

        BelsatroUtil.image(favouriteView).changeIconTint(textColor);

        // When the slot has no ready-made time text, it is built from the clock times, giving for
        // example "10:00 - 11:00".
        String mainString = timeSlot.getTimeText();
        if (StringUtils.isEmpty(mainString)) {
            mainString = ColorUtils.concat(BelsatroUtil.time().formatClockTime(timeSlot.getStart()), " - ", BelsatroUtil.time().formatClockTime(timeSlot.getEnd()));
        }
        String subString = venue != null ? BelsatroUtil.text().boldText(venue.getTitle()) : null;

        String bottomString = null;
        // With "order_time" the bold venue goes to the bottom string. With "order_venue" no venue
        // is shown, and the time gets a space plus an optional day prefix, so with showDayOfWeek
        // off it becomes " 10:00 - 11:00". With any other order value the venue is dropped.
        if ("order_time".equals(order)) {
            bottomString = subString;
        } else if ("order_venue".equals(order)) {
            StringBuilder builder = new StringBuilder();
            if (showDayOfWeek) {
                builder.append(BelsatroUtil.time().formatDayOfWeek(timeSlot.getStart()));
            }
            builder.append(" ").append(mainString);
            mainString = builder.toString();
        }

        // Without a description, the time text moves into the description view and the time view
        // gets the bottom string. For example, with order_time and venue Hall A, the description
        // shows "10:00 - 11:00" and the time view shows the bold venue. With a description, the
        // venue is appended after the time instead.
        String text = timeSlot.getDescription();
        if (StringUtils.isEmpty(text)) {
            text = mainString;
            mainString = bottomString;
        } else if (!StringUtils.isEmpty(bottomString)) {
            mainString = ColorUtils.concat(mainString, " ", bottomString);
        }
        BelsatroUtil.text(timeView).textColor(textColor).html(mainString);
        BelsatroUtil.text(descriptionView).textColor(textColor).html(text);

        if (timeSlot.getImage() != null) {
            imageView.setVisibility(View.VISIBLE);
            BelsatroUtil.image().getImageChooser(timeSlot).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        final BelsatroNavigationData navData = timeSlot.getNavigation();
        final String legacyTarget = timeSlot.getArticleKey();
        // The action button's background reflects whether a click would lead anywhere.
        hasAction = navData != null || !StringUtils.isEmpty(legacyTarget);

        if (actionView != null) {
            if (hasAction) {
                actionView.setBackgroundResource(R.drawable.ripple_trans_secondary);
            } else {
                actionView.setBackgroundResource(2131099760);
            }
        }

        // The favourite view uses the slot key as its id and "timeslot" as its type; loadFavourite
        // reads both, so set them first.
        favouriteView.itemId = timeSlot.getKey();
        favouriteView.itemType = "timeslot";
        favouriteView.loadFavourite();
    }

    /**
     * Unlike bindTimeSlot, the image view is always visible here: a slot without an image gets the
     * fallback drawable after any pending load is cleared. The row is then drawn at 0.4 alpha once
     * the current time is after the slot's end, and at full alpha otherwise.
     */
    public void bindWithImage(BelsatroTimeSlotData time, BelsatroVenueData venue, String order) {
        bindTimeSlot(time, venue, order);
        if (time != null) {
            imageView.setVisibility(View.VISIBLE);
            if (time.getImage() == null) {
                ImageLoader.clear(imageView);
                imageView.setImageResource(R.drawable.fallback_download);
            } else {
                BelsatroUtil.image().getImageChooser(time).into(imageView);
            }
            Date now = BelsatroUtil.time().getDateNow();
            Date endDate = time.getEnd();
            itemView.clearAnimation();
            itemView.setAlpha((now.after(endDate)) ? 0.4f : 1.0f);
            itemView.requestLayout();
        }
    }

    /**
     * Applies a alpha, with animation.
     */
    public void applyAlpha(Boolean status) {
        // The callback runs first, whatever the active state or status.
        if (resultCallback != null) resultCallback.onResult(status);

        if (!isActive) return;

        // A null status means no favourite state, so the row is shown fully opaque without
        // animation and alphaApplied is left unchanged.
        if (status == null) {
            itemView.setAlpha(1.0f);
            return;
        } else {
            itemView.clearAnimation();

            // Favourited rows fade to 1.0 and others fade to 0.4 over 300 ms, starting from the
            // current alpha so an interrupted fade continues smoothly.
            if (alphaApplied) {
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", itemView.getAlpha(), status ? 1.0f : 0.4f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(itemView, pvh);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();

            } else {
                itemView.setAlpha(status ? 1.0f : 0.4f);
                alphaApplied = true;
            }

        }
    }

    /**
     * The target is chosen in this order: navigation data first, then an article deep link built
     * from the article key, and finally a short notice shown only when the hidden-features flag is
     * on. Without any of these, the click does nothing.
     */
    public void onActionClick(View v) {
        if (timeSlot == null) return;

        BelsatroNavigationData navData = timeSlot.getNavigation();
        String fallbackTarget = timeSlot.getArticleKey();

        if (navData != null) {
            ContentClickListener navigationProvider = new ContentClickListener();
            navigationProvider.bindNavigation(navData);
            navigationProvider.onClick(v);
        } else if (!StringUtils.isEmpty(fallbackTarget)) {
            ContentClickListener.newInstance("belsatro://article/" + fallbackTarget).open();
        } else if (BelsatroSdk.getBooleanRes(R.bool.flag_show_hidden_features)) {
            // A null clicked view falls back to the SDK context so the toast can still be shown.
            Context ctx = (v != null) ? v.getContext() : BelsatroSdk.getContext();
            Toast.makeText(ctx, R.string.action_missing_notice, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * isActive is set before applyAlpha is called, because applyAlpha returns early when the row
     * is inactive.
     */
    public void setActive(boolean active) {
        this.isActive = active;
        if (active) {
            applyAlpha(favouriteView.favourited);

        } else {
            // restore full opacity
            float a = itemView.getAlpha();
            // Rows that are already at or near full opacity skip the animation. For example, an
            // alpha of 0.4 fades up to 1 over 300 ms.
            if (a < 0.99f) {
                PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", a, 1f);
                ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(itemView, pvh);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateDecelerateInterpolator());
                anim.start();
            }
        }
    }
}
