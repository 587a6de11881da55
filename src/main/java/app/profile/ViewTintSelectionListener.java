/*
 * Used as a picker's selection listener, so that a null item shows the placeholder with a muted
 * icon and a real item hides it with a strong icon. The base class holds both views. Subclasses
 * that override onItemSelected call this version first to keep the tinting.
 */
package app.profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import belsatro.sdk.core.BelsatroSdk;
import com.belsatro.sdk.R;

/*
 * Sets the icon color and shows or hides the placeholder.
 */
public class ViewTintSelectionListener implements AdapterView.OnItemSelectedListener
{
    public final View placeholderView;
    public final ImageView iconView;

    public ViewTintSelectionListener(EditText placeholderView, ImageView iconView) {
        this.placeholderView = placeholderView;
        this.iconView = iconView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Context context = BelsatroSdk.getContext();
        // The item comes from the picker's own adapter; a null entry counts as no selection.
        Object selected = parent.getAdapter().getItem(position);
        int palceholderVisibility;
        int iconColor;
        if (selected == null) {
            palceholderVisibility = View.VISIBLE;
            iconColor = context.getResources().getColor(R.color.ColorSecondaryText);
        } else {
            palceholderVisibility = View.GONE;
            iconColor = context.getResources().getColor(R.color.ColorPrimaryText);
        }
        placeholderView.setVisibility(palceholderVisibility);
        iconView.setImageTintList(ColorStateList.valueOf(iconColor));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        Context context = BelsatroSdk.getContext();
        int iconColor = context.getResources().getColor(R.color.ColorSecondaryText);
        placeholderView.setVisibility(View.VISIBLE);
        iconView.setImageTintList(ColorStateList.valueOf(iconColor));
    }
}
