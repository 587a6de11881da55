/*
 * Array adapter base that can put a null placeholder at position 0, giving a list or spinner an
 * empty, zero-height choice that means no selection. notifyDataSetChanged keeps the placeholder in
 * step with deselectionEnabled. getView turns a null item into the placeholder view and every
 * other item into a gender_row row whose UserViewHolder is stored as its tag, and subclasses fill
 * that row in getUserView. getDropDownView reuses getView and then restyles the row for the open
 * list.
 */
package com.belsatro.sdk.activity.profile.user;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.belsatro.sdk.R;

public abstract class DeselectArrayAdapter<T> extends ArrayAdapter<T> {

    protected int dropDownTextColor;
    protected int selectedTextColor;
    protected Integer selectedTextGravity;
    protected boolean deselectionEnabled;

    public DeselectArrayAdapter(Context context) {
        super(context, R.layout.gender_row);
        this.dropDownTextColor = Color.BLACK;
        this.selectedTextColor = Color.BLACK;
        this.selectedTextGravity = null;
        this.deselectionEnabled = false;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = getView(position, convertView, parent);

        if (deselectionEnabled && position == 0) {
            // the deselect row is an empty placeholder without a view holder
            return row;
        }

        UserViewHolder holder = (UserViewHolder) row.getTag();
        holder.text.setTextColor(dropDownTextColor);
        holder.text.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The last row hides its divider: with three items plus the placeholder, getCount is 4 and
        // only position 3 loses it.
        int divisionVisibility = (position == getCount() - 1) ? View.GONE : View.VISIBLE;
        holder.divider.setVisibility(divisionVisibility);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);

        if (deselectionEnabled && item == null) {
            // zero-height placeholder for the deselect item
            if (convertView == null || convertView.getTag() != null) {
                View row = new View(getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                row.setTag(null);
                return row;
            }
            return convertView;
        }

        // Only views tagged with a UserViewHolder are reused, so a recycled placeholder is never
        // handed to getUserView.
        if (convertView == null || !(convertView.getTag() instanceof UserViewHolder)) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gender_row, parent, false);
            convertView.setTag(new UserViewHolder(convertView));
        }
        return getUserView(position, convertView, parent);
    }

    public abstract View getUserView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // getPosition(null) finds the placeholder, or returns a negative index when it is absent.
        // Because the check reads the current list, a repeated call after the placeholder is
        // already in place only notifies.
        int deselectedIndex = getPosition(null);

        if (deselectionEnabled && deselectedIndex < 0) {
            insert(null, 0);
        }else if (!deselectionEnabled && deselectedIndex >= 0) {
            remove(null);
        }
        super.notifyDataSetChanged();
    }

    public DeselectArrayAdapter<T> setDeselectionEnabled(boolean deselectionEnabled) {
        this.deselectionEnabled = deselectionEnabled;
        notifyDataSetChanged();
        return this;
    }

    public DeselectArrayAdapter<T> setSelectedTextGravity(Integer selectedTextGravity) {
        this.selectedTextGravity = selectedTextGravity;
        return this;
    }

    /**
     * Only the drop-down color is read in this class; the selected color is stored for subclasses.
     */
    public DeselectArrayAdapter<T> setTextColors(int dropDownTextColor, int selectedTextColor) {
        this.dropDownTextColor = dropDownTextColor;
        this.selectedTextColor = selectedTextColor;
        return this;
    }
}
