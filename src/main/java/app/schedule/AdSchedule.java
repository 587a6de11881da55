package app.schedule;

/**
 * The ads of one video (AdData each): before, during, after and on pause; enabled when the
 * schedule is to run.
 */
public final class AdSchedule {
    public final int kind;
    /**
     * Starts false, so slots can be filled while the schedule stays off.
     */
    public boolean enabled;
    public Object preroll;
    public Object midroll;
    public Object postroll;
    public Object pause;

    public AdSchedule(int kind) {
        this.kind = kind;
    }
}
