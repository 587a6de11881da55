package app.view.scale;

import android.widget.ImageView;

import util.StringUtils;

/**
 * Parses a string describing an ImageView scale type into an enum value.
 */
public abstract class ScaleTypeParser {

    /**
     * Parse the provided string as a scale type. Returns CENTER_CROP if the value is empty
     * or if the provided string doesn't match any known scale type.
     */
    public static ImageView.ScaleType parseScaleType(String type) {
        // Null and empty input return CENTER_CROP before the switch is reached.
        if (StringUtils.isEmpty(type)) return ImageView.ScaleType.CENTER_CROP;

        // Only these four exact lowercase ids are mapped. Any other case or spelling, or a scale
        // type such as center, falls back to CENTER_CROP.
        switch (type) {
            case "fit_start":
                return ImageView.ScaleType.FIT_START;
            case "fit_end":
                return ImageView.ScaleType.FIT_END;
            case "fit_center":
                return ImageView.ScaleType.FIT_CENTER;
            case "center_inside":
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER_CROP;
        }
    }
}
