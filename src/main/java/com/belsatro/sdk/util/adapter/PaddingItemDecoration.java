/*
 * Spaces grid cells evenly: each cell gets a padding-sized inset on its top and left, plus a right
 * inset in the last column and a bottom inset in the last row, so adjacent cells share one gap.
 * Positions are counted after skipping itemOffset leading items.
 */
package com.belsatro.sdk.util.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.util.engine.BelsatroUtil;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
	private float paddingDp;
	private int columnCount;
	private int itemOffset;

	public PaddingItemDecoration(float paddingDp, int columnCount, int itemOffset) {
		super();
		this.paddingDp = paddingDp;
		this.columnCount = columnCount;
		this.itemOffset = itemOffset;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		int mod = parent.getChildAdapterPosition(view) - itemOffset;
		int itemCount = 0;
		if(lm != null) {
			itemCount = lm.getItemCount() - itemOffset;
		}

		outRect.left = BelsatroUtil.view().dpToPx(paddingDp);
		outRect.top = BelsatroUtil.view().dpToPx(paddingDp);

		// Positions before the offset give a negative mod, which never equals columnCount - 1, so
		// they get no right inset.
		if(mod % columnCount == columnCount - 1) {
			outRect.right = BelsatroUtil.view().dpToPx(paddingDp);
		} else {
			outRect.right = 0;
		}

		// The last row starts at itemCount minus its size; with 7 items in 3 columns that is 7 -
		// ((6 % 3) + 1) = 6, so only the seventh item gets a bottom inset.
		if(mod >= itemCount - ((itemCount - 1) % columnCount + 1)) {
			outRect.bottom = BelsatroUtil.view().dpToPx(paddingDp);
		} else {
			outRect.bottom = 0;
		}
	}
}
