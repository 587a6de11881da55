package U5;

/** Identifies a media period in the timeline (ExoPlayer's MediaPeriodId): a the period's uid. */
public final class t_2 {
    public final Object a;

    public t_2(Object periodUid) {
        this.a = periodUid;
    }
}
