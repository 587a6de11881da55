package app.subtitle.cue;

/**
 * A representation of text styles within a segment.
 */
public final class StyleRun
{
    /** The style attributes. */
    public final int style;
    public final boolean underline;
    /**
     * start is not final because backspace moves it back one when the deleted character sat just
     * before it.
     */
    public StyleRun(final int style, final int start, final boolean underline)
    {
        this.style = style;
        this.underline = underline;
        this.start = start;
    }

    /** The position in the line's text where this style begins. */
    public int start;
}
