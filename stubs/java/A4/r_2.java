package A4;

/** Stand-in for the Facebook SDK's FeatureManager.Callback: told whether a feature is enabled. */
public interface r_2 {
    void c(boolean enabled);
}
