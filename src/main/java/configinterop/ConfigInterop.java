package configinterop;

/** Remote config as another Firebase component sees it. */
public interface ConfigInterop {
}
