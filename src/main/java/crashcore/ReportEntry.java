package crashcore;

import java.io.File;

/** A written report: its session name and file. */
public final class ReportEntry {
    public final String name;
    public final File file;

    public ReportEntry(String name, File file) {
        this.name = name;
        this.file = file;
    }
}
