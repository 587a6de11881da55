package A4;

/** Stand-in for the Facebook SDK's FeatureManager.Feature (the features the dispatcher checks). */
public enum s_2 {
    CrashReport, ErrorReport, AnrReport
}
