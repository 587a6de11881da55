package crashcore;

/** A native library's build id for one architecture. */
public final class BuildIdEntry {
    public final String library;
    public final String arch;
    public final String buildId;

    public BuildIdEntry(String library, String arch, String buildId) {
        this.library = library;
        this.arch = arch;
        this.buildId = buildId;
    }
}
