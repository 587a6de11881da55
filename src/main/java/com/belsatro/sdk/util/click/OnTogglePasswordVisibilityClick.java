package com.belsatro.sdk.util.click;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belsatro.sdk.R;

import java.lang.ref.WeakReference;

/**
 * A click listener to use when hiding/revealing password fields.
 */
public class OnTogglePasswordVisibilityClick implements View.OnClickListener {
	/**
	 * Held weakly so a listener kept past its views does not keep them alive. Clicks after
	 * collection do nothing.
	 */
	private WeakReference<ImageView> weakIconImageView;
	private WeakReference<EditText> weakPasswordEditText;

	/**
	 * Null colors leave the icon's current color filter unchanged.
	 */
	private Integer colorVisible;
	private Integer colorProtected;

	/**
	 * Create the click listener with the icon image view and an edit text. By default the colors of the icons are {@link R.color#belsatro_light_gray}.
	 * @param iconImageView a image view source for the visible/protected icon.
	 * @param passwordEditText the target edit text
	 */
	public OnTogglePasswordVisibilityClick(ImageView iconImageView, EditText passwordEditText) {
		this(iconImageView, passwordEditText,
				ContextCompat.getColor(passwordEditText.getContext(), R.color.belsatro_light_gray),
				ContextCompat.getColor(passwordEditText.getContext(), R.color.belsatro_light_gray));
	}

	/**
	 * Create the click listener with the icon image view, an edit text, a color for visible text and a color for protected text.
	 * @param iconImageView a image view source for the visible/protected icon.
	 * @param passwordEditText the target edit text
	 * @param colorVisible the color for visible text
	 * @param colorProtected the color for protected text
	 */
	public OnTogglePasswordVisibilityClick(ImageView iconImageView, EditText passwordEditText, Integer colorVisible, Integer colorProtected) {
		weakIconImageView = new WeakReference<>(iconImageView);
		weakPasswordEditText = new WeakReference<>(passwordEditText);
		this.colorVisible = colorVisible;
		this.colorProtected = colorProtected;
	}

	@Override
	public void onClick(View view) {
		ImageView imageView = weakIconImageView.get();
		EditText editText = weakPasswordEditText.get();
		if (imageView == null || editText == null) return;
		// Changing the input type can move the cursor, so the position is restored afterwards.
		int positionStart = editText.getSelectionEnd(); // Save current selection end
		// TYPE_TEXT_VARIATION_PASSWORD (0x80) | TYPE_NUMBER_VARIATION_PASSWORD (0x10) = 0x90. Only
		// when both bits are set does this count as "visible". Any other combination takes the
		// branch below.
		boolean visible = (editText.getInputType() & (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) == 0x90; // This is used so we can compare input types easily
		// Use xor operator to add or remove password type
		if (visible) {
			// Password visible, change to protected
			editText.setInputType(editText.getInputType() ^ (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD) | InputType.TYPE_TEXT_VARIATION_PASSWORD); // Set the original type of protected
			// The drawable must be an AnimationDrawable, or the cast below throws
			// ClassCastException.
			imageView.setImageResource(R.drawable.ic_animated_visibility_on);
			if (colorVisible != null) {
				imageView.setColorFilter(colorVisible);
			}
			((AnimationDrawable) imageView.getDrawable()).start();
			// Password variations can switch the field's typeface, so it is reset to keep the font
			// the same in both states.
			editText.setTypeface(Typeface.SANS_SERIF);
		} else {
			// Password protected, change to visible
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // Set the original type of visibility
			// Both password bits are set together, which is the state the check above reads as
			// "visible".
			imageView.setImageResource(R.drawable.ic_animated_visibility_off);
			((AnimationDrawable) imageView.getDrawable()).start();
			if (colorProtected != null) {
				imageView.setColorFilter(colorProtected);
			}
			editText.setTypeface(Typeface.SANS_SERIF);
		}
		editText.setSelection(positionStart); // Reapply selection end
	}

	/**
	 * Sets the protected text color.
	 * @param colorProtected the protected text color.
	 * @return instance of {@link OnTogglePasswordVisibilityClick}
	 */
	public OnTogglePasswordVisibilityClick setColorProtected(Integer colorProtected) {
		this.colorProtected = colorProtected;
		return this;
	}

	/**
	 * Sets the visible text color.
	 * @param colorVisible the visible text color.
	 * @return instance of {@link OnTogglePasswordVisibilityClick}
	 */
	public OnTogglePasswordVisibilityClick setColorVisible(Integer colorVisible) {
		this.colorVisible = colorVisible;
		return this;
	}
}
