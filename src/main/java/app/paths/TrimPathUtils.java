package app.paths;

import android.graphics.Path;

import app.support.PathTrimmer;

import com.airbnb.lottie.utils.Utils;

/** Trims paths to a start/end/offset window (fractions of the path length, offset of a turn). */
public final class TrimPathUtils {
    public static final PathTrimmer pathTrimmer = new PathTrimmer();

    private TrimPathUtils() {
    }

    public static void createAnimatablePathTrimValues(Path path, float start, float end, float offset) {
        // Changes the path in place; e.g. start 0, end 0.5, offset 0 keeps the first half of its
        // length.
        Utils.applyTrimPathIfNeeded(path, start, end, offset);
    }
}
