package m5;

/** Uploads stored events (datatransport's Uploader): c is the event store, i_3 the client health store. */
public final class g_2 {
    public final Object c;
    public final Object i_3;
    /** The work scheduler (a scheduling.EventListener) that plans the next upload attempt. */
    public Object d;

    /**
     * Both stores are kept as given. d is set separately, after construction.
     */
    public g_2(Object eventStore, Object healthStore) {
        this.c = eventStore;
        this.i_3 = healthStore;
    }
}
