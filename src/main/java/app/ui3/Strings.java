package app.ui3;

/** Names of the int codes that stand for enum constants (0 is null, then the constants in order). */
public final class Strings {

    /** The name of a backend response status: OK, TRANSIENT_ERROR, FATAL_ERROR or INVALID_PAYLOAD. */
    public static String statusName(int status) {
        // Codes outside 1..4, including 0 for a null constant, give the text "null".
        switch (status) {
            case 1: return "OK";
            case 2: return "TRANSIENT_ERROR";
            case 3: return "FATAL_ERROR";
            case 4: return "INVALID_PAYLOAD";
            default: return "null";
        }
    }
}
