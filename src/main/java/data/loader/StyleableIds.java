package data.loader;

import com.belsatro.sdk.R;

/**
 * Holds attribute id arrays from the SDK's R class, each in the shape Android expects for
 * obtainStyledAttributes. Within each array, an attribute's position is the index it is read at
 * from the returned TypedArray, so reordering entries changes which value each index yields.
 * tintAttrs and lifecycleViewAttrs hold the same single attribute, log_tag.
 */
public abstract class StyleableIds {

	public static final int[] colorAttrs = {R.attr.belsatroContestViewKey};

	public static final int[] tintAttrs = {R.attr.log_tag};

	public static final int[] lifecycleViewAttrs = {R.attr.log_tag};

	/**
	 * Index 0 is belsatroAspectRatio and index 1 is belsatroImageModifiers.
	 */
	public static final int[] sizeAttrs = {
			R.attr.belsatroAspectRatio, R.attr.belsatroImageModifiers
	};

	public static final int[] paddingAttrs = {
			R.attr.belsatroAutoParallax, R.attr.belsatroParallaxAmount, R.attr.belsatroStatusBarHeight, R.attr.belsatroParallaxTopOffset
	};

	public static final int[] marginAttrs = {
			R.attr.belsatroProgressBackgroundColor, R.attr.belsatroProgressMax, R.attr.belsatroProgress, R.attr.belsatroProgressColor
	};

	/**
	 * Seven rating attributes, from the filled color at index 0 to the step size at index 6.
	 */
	public static final int[] borderAttrs = {
			R.attr.belsatroRatingFilledColor, R.attr.belsatroRatingHollowColor,
			R.attr.belsatroRatingEnabled, R.attr.belsatroRatingBar3,
			R.attr.belsatroRating, R.attr.belsatroMaxRating, R.attr.belsatroRatingStepSize
	};

	public static final int[] radiusAttrs = {R.attr.belsatroSurveyKey};

	public static final int[] shadowAttrs = {R.attr.belsatroVoteContestKey, R.attr.belsatroVoteParticipantKey};

	public static final int[] iconAttrs = {R.attr.belsatroStarColor, R.attr.belsatroStarText};

	/**
	 * Eight text attributes, belsatroText0 to belsatroText7, at indexes 0 to 7.
	 */
	public static final int[] textAttrs = {
			R.attr.belsatroText0, R.attr.belsatroText1, R.attr.belsatroText2, R.attr.belsatroText3,
			R.attr.belsatroText4, R.attr.belsatroText5, R.attr.belsatroText6, R.attr.belsatroText7
	};

	public static final int[] shapeAttrs = {
			R.attr.belsatroShape0, R.attr.belsatroShape1, R.attr.belsatroShape2, R.attr.belsatroShape3
	};
}
