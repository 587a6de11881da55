package g6;

import F7.t0_2;
import U5.O_2;

/** Lists the candidate tracks of one group (ExoPlayer's DefaultTrackSelector.TrackInfo.Factory). */
public interface m_2 {
    /**
     * Builds the group's candidates from its format support values.
     */
    t0_2 a(int rendererIndex, O_2 group, int[] formatSupports);
}
