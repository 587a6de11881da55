package installations;

/** The Firebase installation id provider. */
public interface InstallationIdSource {
}
