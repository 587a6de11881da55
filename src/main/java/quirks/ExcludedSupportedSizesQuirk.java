package quirks;

import android.os.Build;

/** Devices whose camera lists output sizes it cannot deliver. */
public final class ExcludedSupportedSizesQuirk {

    static boolean load() {
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        // All comparisons ignore case, and a null Build field simply fails its match instead of
        // throwing.
        return ("OnePlus".equalsIgnoreCase(brand) && ("OnePlus6".equalsIgnoreCase(device) || "OnePlus6T".equalsIgnoreCase(device)))
                || ("HUAWEI".equalsIgnoreCase(brand) && "HWANE".equalsIgnoreCase(device))
                || matchesPrimaryDevices() || matchesSecondaryDevices()
                || ("REDMI".equalsIgnoreCase(brand) && "joyeuse".equalsIgnoreCase(device));
    }

    /** Samsung J7 Prime on API 27 and later. */
    public static boolean matchesPrimaryDevices() {
        // Earlier API levels on this device do not match.
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "ON7XELTE".equalsIgnoreCase(Build.DEVICE) && Build.VERSION.SDK_INT >= 27;
    }

    /** Samsung J7 on API 27 and later. */
    public static boolean matchesSecondaryDevices() {
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && "J7XELTE".equalsIgnoreCase(Build.DEVICE) && Build.VERSION.SDK_INT >= 27;
    }
}
