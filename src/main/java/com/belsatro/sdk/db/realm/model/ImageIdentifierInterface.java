/*
 * Contract for objects that expose an image and its key. Both default chooser methods hand the
 * object itself to BelsatroUtil.image(), with or without options, to build an ImageRequest.
 */
package com.belsatro.sdk.db.realm.model;

import chooser.ImageChooserOptions;

import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

public interface ImageIdentifierInterface {
    BelsatroImageData getImage();
    String getImageKey();
    default ImageRequest getImageChooser() {
        return BelsatroUtil.image().getImageChooser(this);
    }
    default ImageRequest getImageChooser(ImageChooserOptions options) {
        return BelsatroUtil.image().getImageChooser(this, options);
    }
}
