package spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.belsatro.sdk.activity.profile.user.DeselectArrayAdapter;
import com.belsatro.sdk.activity.profile.user.UserViewHolder;

/**
 * Profile spinner adapter whose style is set through public fields and applied on
 * notifyDataSetChanged: gravity and textColor for the selected item, dropdownTextColor for the
 * drop-down rows, and compactItems for an empty (null) first item that deselects.
 */
public abstract class StyledSpinnerAdapter<T> extends DeselectArrayAdapter<T> {
    public int gravity;
    public int textColor = Color.BLACK;
    public int dropdownTextColor = Color.BLACK;
    public boolean compactItems;

    public StyledSpinnerAdapter(Context context) {
        super(context);
    }

    /** The text shown for a non-null item. */
    public abstract String getLabel(T item);

    @Override
    public View getUserView(int position, View convertView, ViewGroup parent) {
        // Expects a non-null convertView that is already tagged with a UserViewHolder.
        UserViewHolder holder = (UserViewHolder) convertView.getTag();
        holder.text.setText(getLabel(getItem(position)));
        holder.text.setTextColor(selectedTextColor);
        // A gravity of 0, or none, keeps the view's own gravity.
        if (selectedTextGravity != null && selectedTextGravity != 0) {
            holder.text.setGravity(selectedTextGravity);
        }
        // The closed spinner's view never shows the divider.
        holder.divider.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // These are copied before super, so the redraw it triggers already uses the new style.
        // Changing the fields alone has no effect until notifyDataSetChanged.
        selectedTextGravity = gravity;
        selectedTextColor = textColor;
        dropDownTextColor = dropdownTextColor;
        deselectionEnabled = compactItems;
        super.notifyDataSetChanged();
    }
}
