package app.files;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the app exception marker files (names starting ".ae"). */
public class ReportFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive prefix match on the name alone; dir is not checked.
        return name.startsWith(".ae");
    }
}
