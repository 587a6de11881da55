/*
 * Sends clicks on the crop buttons to the upload screen's crop view, choosing the action by an
 * index fixed at construction. Indices 0 to 2 serve the portrait panel and 3 to 5 the landscape
 * panel. Each set maps to rotate left, rotate right and reset, in that order.
 */
package app.upload;

import android.view.View;

public final class CropControlClickListener implements View.OnClickListener {
    public final int index;
    public final ImageUploadFragment screen;

    public CropControlClickListener(ImageUploadFragment imageUploadFragment, int i) {
        this.index = i;
        this.screen = imageUploadFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        ImageUploadFragment imageUploadFragment = this.screen;
        // Any index above 4, including 5, falls to the default branch and resets the crop.
        switch (i) {
            case 0:
                imageUploadFragment.cropView.rotateImage(-90);
                break;
            case 1:
                imageUploadFragment.cropView.rotateImage(90);
                break;
            case 2:
                ImageUploadFragment.resetCrop(imageUploadFragment);
                break;
            case 3:
                imageUploadFragment.cropView.rotateImage(-90);
                break;
            case 4:
                imageUploadFragment.cropView.rotateImage(90);
                break;
            default:
                ImageUploadFragment.resetCrop(imageUploadFragment);
                break;
        }
    }
}
