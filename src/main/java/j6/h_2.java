package j6;

import android.util.SparseBooleanArray;

/** A set of int flags, such as the events of one iteration (ExoPlayer's FlagSet). */
public final class h_2 {
    public final SparseBooleanArray a;

    public h_2(SparseBooleanArray flags) {
        this.a = flags;
    }

    public boolean a(int flag) {
        return a.get(flag);
    }
}
