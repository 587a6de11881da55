/*
 * Keeps the gender picker's view in step with the choice by adding gender-specific handling on top
 * of the generic tint and placeholder listener. Every selection first runs the base behaviour. For
 * the no-gender entry it then clears the text and recolors the screen's gender icon.
 */
package app.profile;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.belsatro.sdk.activity.profile.user.UserViewHolder;
import belsatro.sdk.core.BelsatroSdk;
import app.ui.util.Gender;
import com.belsatro.sdk.R;

/*
 * When no gender is selected, clears the shown text and shows the hint with the secondary icon color.
 */
public final class GenderSelectionListener extends ViewTintSelectionListener
{
    public final ProfileFragment screen;

    public GenderSelectionListener(ProfileFragment screen, EditText placeholderView, ImageView iconView) {
        super(placeholderView, iconView);
        this.screen = screen;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        super.onItemSelected(parent, view, position, id);
        // The item is read from the screen's gender adapter, not from parent's adapter, so both
        // adapters must list items in the same order.
        Gender gender = screen.genderAdapter.getItem(position);
        if(gender == Gender.NO_GENDER_SELECTED) {
            if (view != null) {
                // The row's tag holds its view holder; a row without a tag is left as shown.
                UserViewHolder holder = (UserViewHolder) view.getTag();
                if (holder != null) {
                    holder.text.setText("");
                }
            }
            screen.genderDetailInput.setVisibility(View.VISIBLE);
            screen.genderIcon.setImageTintList(ColorStateList.valueOf(BelsatroSdk.getContext().getResources().getColor(R.color.ColorSecondaryText)));
        }
    }
}
