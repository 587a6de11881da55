/*
 * Wraps the image picker adapter so that every view it creates has a fixed width. Each factory
 * method first lets the base class build the view, then adjusts its layout params: header, loading
 * and progress views get the width, keeping their height unless they had no params. Item views are
 * made square and given horizontal padding, so each item takes the width plus twice the padding.
 */
package survey.input;

import app.contest.ordering.ContainerViewHolder;
import app.contest.ordering.ImageViewHolder;
import app.contest.ordering.ImagePickerBase;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;


public final class SizedItemAdapter extends ImagePickerBase {

    /**
     * Applied as width to every created view and also as height to item views and to views that
     * arrive without layout params.
     */
    public final int itemWidth;
    /**
     * Used for the left and right padding of item views only; header, loading and progress views
     * get none.
     */
    public final int itemPadding;

    /**
     * Create sized item adapter.
     *
     * @param itemWidth   Width of one item.
     * @param itemPadding Horizontal padding of one item.
     */
    public SizedItemAdapter(int itemWidth, int itemPadding) {
        this.itemWidth = itemWidth;
        this.itemPadding = itemPadding;
    }


    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final ContainerViewHolder createHeaderHolder(@NonNull RecyclerView parent) {
        ContainerViewHolder headerHolder = super.createHeaderHolder(parent);
        View headerView = headerHolder.itemView;

        ViewGroup.LayoutParams headerLayoutParams = headerView.getLayoutParams();
        // Without params the header becomes square, for example 120 by 120 for an itemWidth of
        // 120; with params only the width changes.
        if (headerLayoutParams == null) {
            headerLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            headerLayoutParams.width = itemWidth;
        }

        headerView.setLayoutParams(headerLayoutParams);

        return headerHolder;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final View createLoadingView() {
        View loadingView = super.createLoadingView();

        ViewGroup.LayoutParams loadingLayoutParams = loadingView.getLayoutParams();
        // Same rule as the header: square when no params exist, otherwise only the width is set.
        if (loadingLayoutParams == null) {
            loadingLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            loadingLayoutParams.width = itemWidth;
        }

        loadingView.setLayoutParams(loadingLayoutParams);

        return loadingView;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final View createProgressView() {
        View progressView = super.createProgressView();

        ViewGroup.LayoutParams progressLayoutParams = progressView.getLayoutParams();
        // Same rule again for the progress view: new square params, or just the width on existing
        // ones.
        if (progressLayoutParams == null) {
            progressLayoutParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        } else {
            progressLayoutParams.width = itemWidth;
        }

        progressView.setLayoutParams(progressLayoutParams);

        return progressView;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public final ImageViewHolder createItemHolder(@NonNull RecyclerView parent, int viewType) {
        ImageViewHolder itemHolder = super.createItemHolder(parent, viewType);
        View itemView = itemHolder.itemView;

        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();

        // Item views use RecyclerView.LayoutParams when new, and existing params get both width
        // and height, so items are always square.
        if (itemLayoutParams == null) {
            itemLayoutParams = new RecyclerView.LayoutParams(itemWidth, itemWidth);
        } else {
            itemLayoutParams.width = itemWidth;
            itemLayoutParams.height = itemWidth;
        }

        // Padding goes inside the square, so a 120 wide item with 8 padding leaves 104 for its
        // content.
        itemView.setPadding(itemPadding, 0, itemPadding, 0);
        itemView.setLayoutParams(itemLayoutParams);

        return itemHolder;
    }

}
