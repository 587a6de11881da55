package E9;

import java.util.ArrayList;
import java.util.List;

/** Turns a format bit mask into the list of single formats it holds, lowest first. */
public final class ConfigMapper {
    public static List<Integer> toOptions(int options) {
        List<Integer> formats = new ArrayList<>();
        // E.g. 5 gives [1, 4]; a negative mask gives an empty list.
        for (int bit = 1; bit != 0 && bit <= options; bit <<= 1) {
            if ((options & bit) != 0) {
                formats.add(bit);
            }
        }
        return formats;
    }
}
