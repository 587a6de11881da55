package g6;

import U5.O_2;

/** A text track candidate (ExoPlayer's DefaultTrackSelector.TextTrackInfo). */
public final class l_2 {
    public final int a;
    public final O_2 b;
    public final int c;
    public final h_2 d;
    public final int e;
    public final String f;

    /**
     * Every argument is stored unchecked, selectedAudioLanguage included.
     */
    public l_2(int rendererIndex, O_2 group, int trackIndex, h_2 parameters, int formatSupport, String selectedAudioLanguage) {
        this.a = rendererIndex;
        this.b = group;
        this.c = trackIndex;
        this.d = parameters;
        this.e = formatSupport;
        this.f = selectedAudioLanguage;
    }
}
