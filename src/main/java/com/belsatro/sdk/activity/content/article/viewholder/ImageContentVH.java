/*
 * Binds one image field of an article to a BelsatroImageView. It turns the field's style into
 * margins, a shape modifier, a scale type, a background and a height limit, then passes the image
 * to the field's ImageChooser. A click handler for the image is added only outside thumbnail mode.
 */
package com.belsatro.sdk.activity.content.article.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.activity.content.article.BelsatroArticleAdapter;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.image.BelsatroImageView;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import scaletype.ScaleTypeResolver;

public class ImageContentVH extends BelsatroArticleAdapter.ArticleFieldVH {

    private BelsatroImageView imageView;

    public ImageContentVH(View itemView) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.image_content);
    }

    @Override
    public View getCentralView() {
        return this.imageView;
    }

    @Override
    public void update(ArticleFieldData articleFieldData) {
        ImageChooser imageChooser = articleFieldData.getImageChooser();
        BelsatroStyle style = articleFieldData.getStyle();

        // The image's own margin is cleared and the style margin is put on the item view, so a
        // reused holder loses spacing from its earlier bind.
        BelsatroUtil.view(this.imageView).applyMargin(null);
        BelsatroUtil.view(this.itemView).applyMargin(style != null ? style.getMargin() : null);

        String imageStyle = null;
        String scaleType = null;
        int imageStyleBackgroundColor = 0;
        if (style != null) {
            imageStyle = style.getImage_style();
            scaleType = style.getImage_crop();
            String backgroundStyleColor = style.getBackground_color();
            if (backgroundStyleColor != null) imageStyleBackgroundColor = BelsatroUtil.color().hexToColor(backgroundStyleColor);
        }

        // When no crop is set the scale type is center_crop, and an unstyled center_crop image
        // gets the square modifier. For example, a style with only a background colour leads to
        // center_crop, setImageModifiers(2) and the radius background path.
        if (TextUtils.isEmpty(scaleType)) scaleType = "center_crop";
        if (TextUtils.isEmpty(imageStyle) && "center_crop".equalsIgnoreCase(scaleType)) imageStyle = "square_modifier";

        // Image shape modifier
        int modifierDrawableId = 0;
        // Only the circle style uses a drawable background, tinted with the style's background
        // colour; without that colour the tint is 0, which is fully transparent.
        if ("circle_modifier".equals(imageStyle)) {
            this.imageView.setImageModifiers(1);
            modifierDrawableId = R.drawable.circle_white_solid;
        } else if ("square_modifier".equals(imageStyle)) {
            this.imageView.setImageModifiers(2);
        } else {
            this.imageView.setImageModifiers(0);
        }

        // Image height modifiers
        if (imageChooser.isAnimation()) {
            // Animated images get a height here that comes from their ratio.
            BelsatroUtil.view(this.imageView).setupViewHeight(imageChooser.getImageRatio());
        }

        this.imageView.setScaleType(ScaleTypeResolver.resolve(scaleType));

        if (modifierDrawableId != 0) {
            this.imageView.setBackgroundResource(modifierDrawableId);
            ViewCompat.setBackgroundTintList(this.imageView, ColorStateList.valueOf(imageStyleBackgroundColor));
        } else {
            BelsatroUtil.view(this.imageView).applyRadiusBackground(style);
        }

        imageChooser.to(this.imageView);
        // Thumbnails cap the height at twice the optimal content width. Full views reset it to
        // Integer.MAX_VALUE so a cap from an earlier bind of this holder does not stay.
        if (isThumbnail()) {
            this.imageView.setMaxHeight(BelsatroSettings.config().getOptimalMaxContentWidth() * 2);
        } else {
            this.imageView.setMaxHeight(Integer.MAX_VALUE);
        }

        // Set onClick listener
        if (!isThumbnail() && articleFieldData.getImage() != null) {
            this.imageView.setOnClickListener(new OnBelsatroContentClick().setData(articleFieldData.getImage()));
        }
    }
}
