package texture;

import androidx.core.os.CancellationSignal;

import core.SessionState;
import outcome.Outcome;

/** A texture-backed surface: its pending release, its current outcome and session state. */
public class TextureSurface {
    /**
     * All three fields start null until assigned, so readers must handle null.
     */
    public CancellationSignal releaseTask;
    public Outcome outcome;
    public SessionState sessionState;
}
