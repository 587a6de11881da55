package U5;

/** What a load was (ExoPlayer's LoadEventInfo): its task id, the uri and the bytes loaded so far. */
public final class j_2 {
    public final long a;
    public final android.net.Uri b;
    public final long c;

    public j_2(long loadTaskId, android.net.Uri uri, long bytesLoaded) {
        this.a = loadTaskId;
        this.b = uri;
        this.c = bytesLoaded;
    }
}
