package quirks;

import android.os.Build;

/** Samsung devices whose camera crops the preview beyond the requested size on API 21 to 26. */
public final class SessionQuirk {

    static boolean load() {
        // A null model becomes empty so the equals calls cannot throw; the US locale keeps
        // uppercasing the same under any default locale.
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(java.util.Locale.US);
        return "SAMSUNG".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 26
                && (model.equals("SM-T580") || model.equals("SM-J710MN") || model.equals("SM-A320FL")
                || model.equals("SM-G570M") || model.equals("SM-G610F") || model.equals("SM-G610M"));
    }
}
