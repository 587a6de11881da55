package com.belsatro.sdk.db.realm.model;

import chooser.ImageChooserOptions;

import image.ImageRequest;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * Common contract for models that expose one image. ImageLoader builds choosers from it.
 */
public interface ImageIdentifierInterface {
    BelsatroImageData getImage();
    String getImageKey();
    /**
     * With no options, the chooser uses default choice settings.
     */
    ImageRequest getImageChooser();
    ImageRequest getImageChooser(ImageChooserOptions options);
}
