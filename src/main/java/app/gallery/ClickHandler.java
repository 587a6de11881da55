/*
 * Click listener for the image source buttons: kind 0 opens the camera, any other kind opens the
 * gallery.
 */
package app.gallery;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {

    public final int kind;
	public final SelectImageFragment fragment;

	public ClickHandler(SelectImageFragment fragment, int type) {
		super();
        this.kind = type;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (kind) {
		case 0: // camera button
			// The camera opens only while the fragment is attached to an activity; the gallery
			// path has no such check.
			if (fragment.getActivity() != null)
				fragment.openCamera();
			break;
		default: // gallery button
			fragment.openGallery();
		}
	}

}
