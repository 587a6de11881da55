/*
 * Binds image rows into ImageViewHolders for the base adapter. It keys each image by its image
 * key, shows the badge and checkbox when selection is on, and sets the checkbox state without
 * triggering selection logic. Clicks go through an ImageClickListener to the subclass's
 * onImageClicked, and setting a page key adds or removes the trailing loading row.
 */
package app.contest.ordering;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

import recycler.BaseViewHolder;

import app.ui.util.ResultCallback;

import util.ObjectUtil;

public abstract class ImageAdapter extends AbstractAdapter {
    public ResultCallback loader;
    public boolean selectionEnabled;

    public ImageAdapter(Activity listener) {
        super(listener);
        this.selectionEnabled = false;
        initAdapter();
    }

    /**
     * Null data adds nothing and returns false; a known key updates the stored value and also
     * returns false.
     */
    public final boolean insertImage(int position, BelsatroImageData data) {
        if (data == null) {
            return false;
        }
        return this.insertItem(position, data.getImageKey(), data, Integer.MIN_VALUE);
    }

    public final void setNextPageKey(String key) {
        this.nextKey = key;
        // A non-empty key appends the loading row; null or empty removes it.
        this.updateLoadingState(!TextUtils.isEmpty(key));
    }

    public abstract void bindContent(BelsatroImageData data, ImageViewHolder holder);

    @Override
    public final void bindItem(BaseViewHolder baseHolder, int position, Object item) {
        ImageViewHolder holder = (ImageViewHolder) baseHolder;
        BelsatroImageData data = (BelsatroImageData) item;

        AdapterItem adapterItem = this.getItem(position);
        BelsatroImageData value = (BelsatroImageData) this.getItemValue(position);
        if (value != null) {
            value.getImageKey();
            int noValue = ImageViewHolder.NO_VALUE;
        }
        boolean isSelectable = this.selectable;

        // 0 and 8 are the platform's VISIBLE and GONE; 4 below is INVISIBLE.
        holder.badge.setVisibility(isSelectable ? 0 : 8);

        if (this.selectable) {
            boolean isSelected = selectedKeys.contains(adapterItem.key);
            holder.checkedOverlay.setVisibility(isSelected ? 0 : 4);
            CompoundButton checkBox = holder.checkBox;
            // The listener is detached while the bound state is set, so recycling a row never
            // reaches accept or counts as a user selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(isSelected);
            checkBox.setOnCheckedChangeListener(holder.checkListener);
        }

        this.bindContent(value, holder);

        View clickView = holder.selectOverlay;
        // A new listener captures this bind's position, so a click reads the value at that
        // position.
        ImageClickListener listener = new ImageClickListener(this, position, holder);
        clickView.setOnClickListener(listener);
    }

    public abstract void onImageClicked(ImageViewHolder holder, BelsatroImageData data);

    @Override
    public ImageViewHolder createItemHolder(RecyclerView parent, int viewType) {
        return new ImageViewHolder(ObjectUtil.inflate(parent, 2131558634, parent, false), this, this.loader);
    }

    public ImageAdapter() {}
}
