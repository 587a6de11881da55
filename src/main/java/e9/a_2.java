package e9;

/** One library's name and version for the user agent (Firebase's LibraryVersion). */
public final class a_2 {
    public final String a;
    public final String b;

    /**
     * Both strings are joined as they are into "name/version", with no check for null.
     */
    public a_2(String libraryName, String version) {
        this.a = libraryName;
        this.b = version;
    }
}
