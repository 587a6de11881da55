package config;

/** The settings of an observer group: paused, its interval and the factories of its three observables. */
public class ObserverGroupConfig {
    /**
     * Fields start unset: false, 0 and null until assigned.
     */
    public boolean paused;
    public int interval;
    public ObservableFactory firstProvider;
    public ObservableFactory secondProvider;
    public ObservableFactory thirdProvider;

    /** Creates one observable. */
    public interface ObservableFactory {
        Object createObservable();
    }
}
