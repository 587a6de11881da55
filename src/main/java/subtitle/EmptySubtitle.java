/*
 * Subtitle with a single event at time 0 that shows either no cue or one cue from that time on;
 * the shared INSTANCE is the empty form.
 */
package subtitle;

import androidx.core.util.Preconditions;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

public final class EmptySubtitle implements Subtitle {

    public static final EmptySubtitle INSTANCE = new EmptySubtitle();

    public final List cues;


    public EmptySubtitle(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    public EmptySubtitle() {
        this.cues = Collections.emptyList();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Before time 0 the next event is index 0; from 0 on no later event exists, reported as
        // -1.
        return timeUs < 0L ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        // Any index but 0 fails with IllegalArgumentException.
        Preconditions.checkArgument(index == 0);
        return 0L;
    }

    @Override
    public List getCues(long timeUs) {
        return timeUs >= 0L ? this.cues : Collections.emptyList();
    }
}
