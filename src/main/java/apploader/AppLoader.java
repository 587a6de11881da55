package apploader;

/** Starts loading an app by its key (see {@link AppLoadTask}). */
public final class AppLoader {
    /**
     * This only creates the task. Nothing is fetched until start is called on it.
     */
    public static AppLoadTask load(String appKey) {
        return new AppLoadTask(appKey);
    }
}
