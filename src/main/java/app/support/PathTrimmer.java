package app.support;

/** The shared path trimmer of TrimPathUtils. */
public class PathTrimmer {
}
