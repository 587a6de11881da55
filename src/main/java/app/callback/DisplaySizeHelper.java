/*
 * Picks a display and derives one landscape size from it, kept between a minimum and maximum area
 * and possibly raised to a resolution limit, then caches that size on a single shared instance.
 * getDisplaySize computes the size once through computeDisplaySize. That method asks getDisplay
 * for a display, and getDisplay ranks displays by pixel area with findLargestDisplay.
 */
package app.callback;

import android.content.Context;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Size;
import android.view.Display;

import app.core2.CompositeHandler;
import app.display.DisplayCache;
import app.quirks.DeviceSizeTable;
import app.quirks.ResolutionLimits;
import app.size.SizeUtil;

import java.util.Locale;

public final class DisplaySizeHelper {
    public static final Size MAX_SIZE = new Size(1920, 1080);
    public static final Size MIN_SIZE = new Size(320, 240);
    public static final Size FALLBACK_SIZE = new Size(640, 480);
    /**
     * Created lazily by getInstance. It is volatile so that a thread which sees it non-null also
     * sees its constructed fields.
     */
    public static volatile DisplaySizeHelper instance;
    public static final Object instanceLock = new Object();
    /**
     * Null until the first getDisplaySize call and never reset after that, so later display
     * changes are not picked up.
     */
    public volatile Size cachedSize = null;
    public final CompositeHandler sizeCache = new CompositeHandler(5);
    public final DisplayCache displayCache = new DisplayCache(4);
    public final DisplayManager displayManager;

    public DisplaySizeHelper(Context context) {
        this.displayManager = (DisplayManager) context.getSystemService("display");
    }

    /**
     * Double-checked locking: the unlocked check avoids the lock once the instance exists, and the
     * locked check stops two threads from both constructing it. The context from the first call
     * wins and later contexts are ignored.
     */
    public static DisplaySizeHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DisplaySizeHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the display with the largest real pixel area, or null if the array is empty or every
     * display was skipped. With z true, displays whose state equals 1 are skipped. Ties keep the
     * earlier display because the comparison is strict, and the start value of -1 lets a zero-area
     * display still be chosen.
     */
    public static Display findLargestDisplay(Display[] displayArr, boolean z) {
        int i2 = -1;
        Display display = null;
        for (Display display2 : displayArr) {
            if (!z || display2.getState() != 1) {
                Point point = new Point();
                display2.getRealSize(point);
                int i3 = point.x * point.y;
                if (i3 > i2) {
                    display = display2;
                    i2 = i3;
                }
            }
        }
        return display;
    }

    /**
     * Example: a real size of 1080x2400 is swapped to 2400x1080. Its area of 2,592,000 exceeds
     * 1920x1080 = 2,073,600, so MAX_SIZE is used. A 200x100 display falls below the 320x240 area
     * and is replaced by its model's table entry or by 640x480.
     */
    public final Size computeDisplaySize() {
        Point point = new Point();
        getDisplay(false).getRealSize(point);
        Size size = new Size(point.x, point.y);
        if (SizeUtil.area(size) < SizeUtil.area(MIN_SIZE)) {
            // The per-model table is consulted only when displayCache has entries; otherwise the
            // fallback size applies.
            size = this.displayCache.entries != null ? (Size) DeviceSizeTable.sizesByModel.get(Build.MODEL.toUpperCase(Locale.US)) : null;
            if (size == null) {
                size = FALLBACK_SIZE;
            }
        }
        // Portrait sizes are swapped so the result is landscape before the maximum check.
        if (size.getHeight() > size.getWidth()) {
            size = new Size(size.getHeight(), size.getWidth());
        }
        if (SizeUtil.area(size) > SizeUtil.area(MAX_SIZE)) {
            size = MAX_SIZE;
        }
        // A resolution limit replaces the result only when it is present and has the larger area,
        // so the result is never smaller than the clamped size.
        Size size3 = this.sizeCache.target != null ? ResolutionLimits.get(1) : null;
        return (size3 == null || SizeUtil.area(size3) <= SizeUtil.area(size)) ? size : size3;
    }

    public final Display getDisplay(boolean z) {
        Display findLargestDisplay;
        Display[] displays = this.displayManager.getDisplays();
        // A lone display is returned without the state filter, even when z is true.
        if (displays.length == 1) {
            return displays[0];
        }
        Display findLargestDisplay2 = findLargestDisplay(displays, z);
        // If filtering removed every display, the search is retried without the filter. The
        // exception below is reached only when the array holds no display at all.
        if (findLargestDisplay2 == null && z && (findLargestDisplay = findLargestDisplay(displays, false)) != null) {
            return findLargestDisplay;
        }
        if (findLargestDisplay2 != null) {
            return findLargestDisplay2;
        }
        throw new IllegalArgumentException("No display can be found from the input display manager!");
    }

    public final Size getDisplaySize() {
        if (this.cachedSize != null) {
            return this.cachedSize;
        }
        this.cachedSize = computeDisplaySize();
        return this.cachedSize;
    }
}
