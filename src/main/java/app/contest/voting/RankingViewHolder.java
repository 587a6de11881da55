/*
 * Styles one row of a contest ranking from its ordering data. A row counts as ranked when its
 * position is below both listItemLevel and the number of position entries. A ranked row shows a
 * card with the position's icon or title and takes colors from the position style first, then the
 * ordering-wide style; other rows use only the ordering-wide style. bind then derives text,
 * ripple, background and divider colors from the row background and its contrast color, and sets
 * divider and icon visibility. Every view field must be set before bind runs.
 */
package app.contest.voting;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.callback.ColorUtils;
import belsatro.sdk.core.BelsatroSdk;
import com.belsatro.sdk.R;
import recycler.BaseViewHolder;
import util.StringUtils;

import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestOrderingPositionData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.RealmList;

public final class RankingViewHolder extends BaseViewHolder {
	public View dividerView;
	public View rippleView;
	public CardView cardView;
	public ImageView pictureView;
	public ImageView iconView;
	public ImageView positionIconView;
	public ImageView badgeView;
	public TextView titleText;
	public TextView nameText;
	public TextView votesText;

	public RankingViewHolder(View container) {
		super(container);
	}

	/**
	 * showDivider and forceIconVisibility override the computed divider and icon visibility when
	 * non-null; skip and the prior background color go to changeViewBackgroundColor.
	 */
	public final void bind(int position, int itemCount, int listItemLevel, BelsatroContestOrderingData contestOrderingData, boolean skip, Boolean showDivider, Integer forceIconVisibility) {
		BelsatroStyle baseStyle = null;
		boolean hasCurrent = false;
		// 0 stands for no color chosen yet, and a style color that parses to 0 is treated the same
		// way.
		int selectedColorActual = 0;
		View container = this.itemView;

		// Update background
		Drawable bg = container.getBackground();
		// Only a plain ColorDrawable yields a prior color; any other background passes null.
		Integer initialBgColor = bg instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) bg).getColor()) : null;

		// Update normal state
		if (contestOrderingData != null) {
			baseStyle = contestOrderingData.getPositionStyle();
			BelsatroImageData positionIcon = contestOrderingData.getPositionIcon();
			RealmList<BelsatroContestOrderingPositionData> positionDataList = contestOrderingData.getPositions();
			BelsatroContestOrderingPositionData current;
			// Example: listItemLevel 3 with five positions ranks rows 0 to 2, but with only two
			// positions row 2 is not ranked.
			hasCurrent = position < listItemLevel && position < positionDataList.size();
			if (hasCurrent) {
				Integer selectedBgColor = null;
				current = positionDataList.get(position);
				if (current != null) {
					// A position's own icon takes precedence over the ordering-wide one.
					positionIcon = current.getIcon() != null ? current.getIcon() : positionIcon;
					BelsatroStyle selectedStyle = current.getStyle();
					Integer selectedIconTint = null;
					if (selectedStyle != null) {
						String stringTmp = selectedStyle.getBgColor();
						if (!StringUtils.isEmpty(stringTmp)) {
							selectedBgColor = ColorUtils.parseColor(stringTmp);
						}
						stringTmp = selectedStyle.getPrimaryColor();
						if (!StringUtils.isEmpty(stringTmp)) {
							selectedColorActual = BelsatroUtil.color().hexToColor(stringTmp);
						}
						stringTmp = selectedStyle.getIconTint();
						if (!StringUtils.isEmpty(stringTmp)) {
							selectedIconTint = ColorUtils.parseColor(stringTmp);
						}
					}
					// With an icon the card is flat and transparent, so only the icon shows.
					// Without one it takes the style's background color, if any, and the
					// belsatro_one_dp elevation.
					if (positionIcon != null) {
						positionIconView.setVisibility(View.VISIBLE);
						BelsatroUtil.image().getImageChooser(positionIcon).into(positionIconView);
						if (selectedIconTint != null) {
							BelsatroUtil.image(this.positionIconView).changeIconTint(selectedIconTint);
						}
						cardView.setCardElevation(0.0F);
						cardView.setCardBackgroundColor(0);
					} else {
						positionIconView.setVisibility(View.GONE);
						if (selectedBgColor != null) {
							cardView.setCardBackgroundColor(selectedBgColor.intValue());
						}
						cardView.setCardElevation(BelsatroSdk.getDimensionRes(R.dimen.belsatro_one_dp));
					}
					String textNum = current.getTitle();
					// An empty title falls back to the position's vote count.
					titleText.setText(!StringUtils.isEmpty(textNum) ? textNum : String.valueOf(current.getVotes()));
				}
			}
		}

		// Update text
		Integer selectedTextColor = null;
		int selectedColorPrimary = 0;
		int selectedColorSecondary = 0;
		if (baseStyle != null) {
			String stringTmp = baseStyle.getTextColor();
			if (!StringUtils.isEmpty(stringTmp)) {
				selectedTextColor = ColorUtils.parseColor(stringTmp);
			}
			stringTmp = baseStyle.getPrimaryColor();
			if (!StringUtils.isEmpty(stringTmp)) {
				selectedColorPrimary = BelsatroUtil.color().hexToColor(stringTmp);
			}
			stringTmp = baseStyle.getSecondaryColor();
			if (!StringUtils.isEmpty(stringTmp)) {
				selectedColorSecondary = BelsatroUtil.color().hexToColor(stringTmp);
			}
		}
		// The position's primary color takes precedence. Otherwise ranked rows use the base
		// primary color and other rows the base secondary.
		if (selectedColorActual == 0 && baseStyle != null) {
			selectedColorActual = hasCurrent ? selectedColorPrimary : selectedColorSecondary;
		}
		// Ranked rows use the secondary color for the divider, the others the primary one
		if (hasCurrent) {
			selectedColorPrimary = selectedColorSecondary;
		}
		// The contrast color of the row background is the default text color and the ripple color.
		int selectedIconTintActual = BelsatroUtil.color().getContrastColor(selectedColorActual);
		if (selectedTextColor == null) {
			selectedTextColor = selectedIconTintActual;
		}

		nameText.setTextColor(selectedTextColor.intValue());
		votesText.setTextColor(selectedTextColor.intValue());
		BelsatroUtil.image(this.iconView).changeIconTint(selectedTextColor);

		// Update tint color
		cardView.setVisibility(hasCurrent ? View.VISIBLE : View.GONE);
		titleText.setTextColor(selectedTextColor.intValue());
		BelsatroUtil.view(this.rippleView).setupRippleBackground(0, selectedIconTintActual);
		BelsatroUtil.view(container).changeViewBackgroundColor(skip, selectedColorActual, initialBgColor);

		// Update divider color
		int containerForeground = BelsatroUtil.color().getContrastColor(selectedColorActual);
		this.dividerView.setBackgroundColor(containerForeground);

		// Update divider visibility
		int previousItemPosition = position + 1;
		if (showDivider != null) {
			dividerView.setVisibility(showDivider.booleanValue() ? View.VISIBLE : View.GONE);
		} else if (previousItemPosition != listItemLevel && previousItemPosition < itemCount) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}

		// Update icon visibility
		forceIconVisibility = hasCurrent ? Integer.valueOf(View.INVISIBLE) : forceIconVisibility;
		if (forceIconVisibility != null) {
			iconView.setVisibility(forceIconVisibility.intValue());
		}

		// Final divider color
		View dividerView = this.dividerView;
		// Replaces the contrast color set above. After the swap, ranked rows get the base
		// secondary color and others the base primary, or 0 without a base style.
		dividerView.setBackgroundColor(selectedColorPrimary);
	}
}
