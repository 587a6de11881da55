package quirks;

import android.os.Build;

/** Devices whose camera lists too few output sizes. */
public final class ExtraOutputSizesQuirk {

    static boolean load() {
        // Matches the model name, not the device code, ignoring case.
        return "motorola".equalsIgnoreCase(Build.BRAND) && "moto e5 play".equalsIgnoreCase(Build.MODEL);
    }
}
