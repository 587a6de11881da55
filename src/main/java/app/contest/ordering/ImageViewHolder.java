/*
 * Holds the views of one image row, looked up once when the holder is created. The click overlay,
 * badge and caption start hidden, and the checkbox is wired to a CheckChangeListener that reads
 * the adapter from the weak adapterRef as a PositionFilter. The holder also keeps an image loader
 * callback and a fade-in animation loaded from the platform's fade_in resource.
 */
package app.contest.ordering;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.R;
import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import recycler.BaseViewHolder;

import app.ui.util.ResultCallback;

import listeners.OverlayClickListener;

import java.lang.ref.WeakReference;

public class ImageViewHolder extends BaseViewHolder {
    /**
     * Set to 0 in the static block below.
     */
    public static final int NO_VALUE;
    public String key;
    public String label;
    public final Animation fadeIn;
    public final View clickOverlay;
    public final View selectOverlay;
    public final BelsatroModifiableImageView image;
    public final View badge;
    public final CheckBox checkBox;
    public final CheckChangeListener checkListener;
    public final View checkedOverlay;
    public final TextView caption;
    public final WeakReference adapterRef;
    public final ResultCallback imageLoader;

    public ImageViewHolder(View view, PositionFilter listener, ResultCallback loader) {
        super(view);
        OverlayClickListener longListener = new OverlayClickListener(this, 5);
        checkListener = new CheckChangeListener(this);
        if (view instanceof CardView) {
            CardView cardView = (CardView) view;
        }
        // Held weakly so the holder does not keep the adapter alive; CheckChangeListener skips the
        // selection check if it is gone.
        adapterRef = new WeakReference(listener);
        imageLoader = loader;
        fadeIn = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);

        clickOverlay = view.findViewById(R.id.contest_image_view_item_click_view);
        clickOverlay.setVisibility(View.GONE);
        clickOverlay.setOnClickListener(longListener);
        selectOverlay = view.findViewById(R.id.contest_image_view_item_select_view);

        image = view.findViewById(R.id.contest_image_view_item_image_view);
        badge = view.findViewById(R.id.contest_image_view_item_badge_view);
        badge.setVisibility(View.GONE);

        checkBox = view.findViewById(R.id.contest_image_view_item_select_check_box);
        // The same listener instance is reattached after every programmatic checkbox change in
        // ImageAdapter and CheckChangeListener.
        checkBox.setOnCheckedChangeListener(checkListener);

        checkedOverlay = view.findViewById(R.id.contest_image_view_item_select_overlay_view);
        caption = view.findViewById(R.id.contest_image_view_item_title_text);
        caption.setVisibility(View.GONE);
        image.setImageModifiers(2);
    }

    static {
        NO_VALUE = 0;
    }
}
