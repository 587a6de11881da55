package com.belsatro.sdk.util.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.databinding.BindingAdapter;

import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.survey.SurveyFieldData;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.image.BelsatroParallaxImageView;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * A binding utils class, containing simple bindings for xml data binding uses.
 */
@SuppressWarnings("unused")
public class BelsatroBindingUtils {
	/**
	 * Tag used for every warning this class logs.
	 */
	private static final String TAG = "BindingUtils";

	/**
	 * Binds the text color for a textView using a hex color code.
	 * @indirectapi Called by the binding system
	 * @param view the view
	 * @param color the hex color
	 */
	@BindingAdapter({"android:binding_textColor"})
	public static void bindColor(View view, String color) {
		if (TextUtils.isEmpty(color)) return;
		// The same parsed color tints an ImageView through a color filter, or colors a TextView's
		// text and hint.
		int parsedColor = BelsatroUtil.color().hexToColor(color);
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			imageView.setColorFilter(parsedColor);
		} else if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextColor(parsedColor);
			// Hint uses the same color at alpha 191 (255 * 0.75, truncated).
			textView.setHintTextColor(ColorUtils.setAlphaComponent(parsedColor, (int) (255 * 0.75)));
		}
	}

	/**
	 * Binds a date time to a text view.
	 * @indirectapi Called by the binding system
	 * @param textView the text view to target
	 * @param date the date time
	 */
	@BindingAdapter({"android:binding_datetime"})
	public static void bindDateTime(TextView textView, Date date) {
		textView.setText(BelsatroUtil.time().formatDateAndTime(date));
	}

	/**
	 * Binds a drawable resource by its name. If the drawable cannot be found with that resource name an error is printed into the log.
	 * @indirectapi Called by the binding system
	 * @param image the image view to target
	 * @param resource the resource name to search for
	 */
	@BindingAdapter({"android:binding_image_resource"})
	public static void bindDrawableRes(ImageView image, String resource) {
		// Empty or null names leave the current image untouched. Any lookup or set failure is only
		// logged.
		if (TextUtils.isEmpty(resource)) return;
		Context context = image.getContext();
		try {
			// getIdentifier returns 0 when no drawable has this name.
			image.setImageResource(context.getResources().getIdentifier(resource, "drawable", context.getPackageName()));
		} catch (Exception e) {
			Logger2.w(e, TAG, "Error binding image resource from: %s", resource);
		}
	}

	/**
	 * Binds html text to a target text view. It also replaces all '\n' newlines as html break lines '<br>'.
	 * @indirectapi Called by the binding system
	 * @param textView the target view
	 * @param html the html text
	 */
	@BindingAdapter({"android:binding_html_text"})
	public static void bindHtmlText(TextView textView, String html) {
		if (textView == null) return;
		// Empty html clears any earlier text, so a recycled view shows nothing stale.
		if (TextUtils.isEmpty(html)) { textView.setText(null); return; }
		// Newlines are converted because html rendering ignores raw '\n'.
		html = html.replace("\n", "<br>");
		BelsatroUtil.text(textView).html(html);
	}

	@BindingAdapter("android:binding_image")
	public static void bindImage(ImageView imageView, BelsatroImageData imageData) {
		// Null data leaves the previous image in place.
		if (imageData != null) {
			imageData.getImageChooser().to(imageView);
		}
	}

	/**
	 * Binds a BelsatroImageData to a target image view and also scales parallax effect from the image view if it is an instance of {@link BelsatroParallaxImageView}.
	 * @indirectapi Called by the binding system
	 * @param imageView the image view to bind
	 * @param imageData the image data to apply
	 */
	@BindingAdapter("android:binding_image_and_scale")
	public static void bindImageAndScale(ImageView imageView, BelsatroImageData imageData) {
		if(imageData == null) return;
		// The view height is set from the image ratio before loading. A non-positive result means
		// no height was applied, so parallax is skipped.
		int scaledHeight = BelsatroUtil.view(imageView).setupViewHeight(imageData.getRatio());
		if(scaledHeight > 0 && imageView instanceof BelsatroParallaxImageView) {
			((BelsatroParallaxImageView) imageView).setParallax(scaledHeight / 2);
		}
		imageData.getImageChooser().to(imageView);
	}

	/**
	 * Binds input type to target field.
	 * @param editText the input text field.
	 * @param input_type Input type string which defaults to "text" if null.
	 * 	Can be either "text" or "number"
	 */
	@BindingAdapter("android:binding_input_type")
	public static void bindInput(EditText editText, String input_type) {
		// Null and unknown types fall through to multi-line text with sentence capitalisation.
		String type = input_type != null ? input_type : "text";
		switch(type) {
			case "number":
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case "text":
			default:
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
						| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				break;
		}
	}

	@BindingAdapter("android:binding_max_value")
	public static void setMaxValue(NumberPicker numberPicker, int maxValue) {
		numberPicker.setMaxValue(maxValue);
	}

	@BindingAdapter("android:binding_min_value")
	public static void setMinValue(NumberPicker numberPicker, int minValue) {
		numberPicker.setMinValue(minValue);
	}

	/**
	 * NumberPicker has no public setter for its divider, so its private "mSelectionDivider" field
	 * is written by reflection. Each failing step is logged and the picker keeps its default
	 * divider.
	 */
	@BindingAdapter("android:binding_selection_divider")
	public static void setPickerDivider(NumberPicker picker, Drawable divider) {
		Class<?> numberPickerClass;
		try {
			numberPickerClass = Class.forName("android.widget.NumberPicker");
		} catch (ClassNotFoundException e) {
			Logger2.w(e, TAG, "Error getting NumberPicker class");
			return;
		}

		Field selectionDivider;
		try {
			selectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
		} catch (NoSuchFieldException e) {
			Logger2.w(e, TAG, "Error getting NumberPicker divider");
			return;
		}

		try {
			// The field is private, so access must be opened before set() is called.
			selectionDivider.setAccessible(true);
			selectionDivider.set(picker, divider);
		} catch (IllegalArgumentException | IllegalAccessException e) {
			Logger2.w(e, TAG, "Error setting divider style");
		}
	}

	/**
	 * Binds image data by id.
	 * @param imageView the image view to bind
	 * @param imageData the image data id to apply
	 */
	@BindingAdapter("android:binding_image")
	public static void bindImage(ImageView imageView, String imageData) {
		// Image chosen by id string. Unlike the BelsatroImageData overload, there is no null check
		// here.
		BelsatroUtil.image().getImageChooserForId(imageData).to(imageView);
	}

	/**Binds survey field data to an EditText.
	 * @param editText EditText where the data should be applied
	 * @param field Field data containing all the information of how to style the EditText*/
	@BindingAdapter("bindSurveyInputDataToField")
	public static void bindInput(EditText editText, SurveyFieldData field) {
		// Null field data or a null input type is treated as "text".
		String type = field != null ? field.getInput_type() : null;
		type = type != null ? type : "text";
		switch(type) {
			case "number":
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			case "text":
			default:
				// A field size of 1 gives a single-line input. Any other size, or no field, allows
				// multiple lines.
				if(field != null && field.getField_size() != 1) {
					editText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
							| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				} else {
					editText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
				}
				break;
		}
	}
}
