package app.view.scale;

import image.ModifierSpec;

import util.StringUtils;

/**
 * Parses a modifier id. The known ids currently map to no modifier, so the result is always null.
 */
public abstract class ModifierApplier {

    /**
     * Every path returns null, including empty and unknown ids, so callers always get null back.
     */
    public static ModifierSpec parseModifier(String modifierId) {
        if (StringUtils.isEmpty(modifierId)) return null;

        switch (modifierId) {
            case "circle_modifier":
                return null;
            case "square_modifier":
                return null;
            default:
                return null;
        }
    }

}
