package app.subtitle.cue;

import W5.b_2;

import X5.c_2;

import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

/**
 * Collects caption text and style runs and builds cues from them.
 */
public final class Cea608CueBuilder
{
    /**
     * buildText treats each run as ending where the next run starts, and the last run as ending at
     * the buffer's end.
     */
    public final ArrayList<StyleRun> runs;

    /** Completed lines of the current cue. */
    public final ArrayList<CharSequence> lines;

    /** Buffered text for the current line. */
    public final StringBuilder buffer;

    /** The cue's row. */
    public int row;

    /** Indent of the cue, in columns. */
    public int indent;

    /** Tab offset of the cue, in columns. */
    public int tabOffset;

    /** The caption mode. */
    public int captionMode;

    /** Number of rows. */
    public int rowCount;

    public boolean isEmpty()
    {
        // A style run with no text still makes the builder non-empty.
        return runs.isEmpty() && lines.isEmpty() && buffer.length() == 0;
    }

    /**
     * Appends a character to the current line unless the line is already full.
     */
    public void appendChar(final char ch)
    {
        // Characters past 32 columns are dropped, not wrapped onto a new line.
        if(buffer.length() < CAPTION_COLUMN_SIZE) buffer.append(ch);
    }

    public void backspace()
    {
        final int len;
        if((len = buffer.length()) > 0)
        {
            buffer.delete(len - 1, len);
            // Only trailing runs that start exactly at the old end are shifted. Example: buffer
            // "abc" with a run at 3 moves it to 2. Scanning from the last run stops at the first
            // run that starts earlier.
            for(int i = runs.size(); --i >= 0;)
            {
                final StyleRun run;
                if((run = runs.get(i)).start != len) break;
                --run.start;
            }
        }
    }

    /**
     * Builds a cue from the completed lines and the current line, or returns null if there is no
     * text. If anchor is Integer.MIN_VALUE, the anchor is derived from the paddings.
     */
    public b_2 toCue(int anchor)
    {
        final SpannableStringBuilder cueTextBuilder = new SpannableStringBuilder();
        int i = 0;
        // Each completed line gets a trailing newline, so the current line always comes last.
        for(int s = lines.size(); i < s; ++i) cueTextBuilder.append(lines.get(i)).append('\n');
        cueTextBuilder.append(buildText());
        if(cueTextBuilder.length() == 0) return null;
        final int startPadding;
        // The text length counts earlier lines and newlines, so multi-line cues can give a
        // negative endPadding. Example: indent 4, tabOffset 2, 10 characters gives start 6, end
        // 32-6-10 = 16.
        final int endPadding = CAPTION_COLUMN_SIZE - (startPadding = indent + tabOffset) - cueTextBuilder.length(); // blank columns left on the right
        final int balancePaddings = startPadding - endPadding;
        final int positionAnchor;
        if(anchor == Integer.MIN_VALUE) {
            // Only captionMode 2 centres or end-anchors. It centres when the paddings differ by
            // under 3 or the text overflows, and end-anchors when more blank space is on the left.
            // All other cases anchor at the start.
            positionAnchor = captionMode == 2 && (Math.abs(balancePaddings) < 3 || endPadding < 0) ? 1 : captionMode == 2 && balancePaddings > 0 ? 2 : 0;
        } else {
            positionAnchor = anchor;
        }
        final float position; // in form of fraction of window's width
        if(positionAnchor == 1) position = 0.5F;
        else position = (positionAnchor == 2 ? CAPTION_COLUMN_SIZE - endPadding : startPadding) / 32.0F * 0.8F + 0.1F;
        int line = row;
        // Rows above 7 become negative, so row 15 gives -2. In captionMode 1, lower rows shift up
        // by rowCount-1, so row 5 with rowCount 3 gives 3.
        if(line > 7) line -= 17;
        else if(captionMode == 1) line -= (rowCount - 1);
        return new b_2(cueTextBuilder, Layout.Alignment.ALIGN_NORMAL, null, null, line, 1, Integer.MIN_VALUE, position, positionAnchor, Integer.MIN_VALUE, -3.4028235E38F, -3.4028235E38F, -3.4028235E38F, false, -16777216, Integer.MIN_VALUE, 0f);
    }


    public SpannableString buildText()
    {
        int italicStartPosition = -1, underlineStartPosition = -1, colorStartPosition = 0; // -1 while no underline or italic span is open
        final SpannableStringBuilder textBuilder = new SpannableStringBuilder(buffer); // stores the characters without spans
        final int bufferLength = textBuilder.length();
        boolean usingItalic = false;
        int usingColor = -1;
        int colorSpanColor = -1;
        for(int i = 0, s = runs.size(); i < s; ++i)
        {
            final StyleRun run = runs.get(i);
            final boolean usingUnderline = run.underline;
            // style 8 keeps the previous italic and color, style 7 turns italic on and keeps the color
            if(run.style != 8)
            {
                usingItalic = run.style == 7;
                if(run.style != 7) usingColor = c_2.A[run.style];
            }
            final int start = run.start;
            // nothing to apply when the next run starts at the same position
            if(start == (i + 1 < s ? runs.get(i + 1).start : bufferLength)) continue;
            // An open span closes at the start of the first run that switches it off. 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and StyleSpan(2) is italic.
            if(underlineStartPosition != -1 && !usingUnderline) {
                textBuilder.setSpan(new UnderlineSpan(), underlineStartPosition, start, 33);
                underlineStartPosition = -1;
            } else if(underlineStartPosition == -1 && usingUnderline) underlineStartPosition = start;
            if(italicStartPosition != -1 && !usingItalic) {
                textBuilder.setSpan(new StyleSpan(2), italicStartPosition, start, 33);
                italicStartPosition = -1;
            } else if(italicStartPosition == -1 && usingItalic) italicStartPosition = start;
            // color changed
            if(usingColor != colorSpanColor)
            {
                // A color span is written only once a color has been set, running from where that
                // color began to this run.
                if(colorSpanColor != -1) textBuilder.setSpan(new ForegroundColorSpan(colorSpanColor), colorStartPosition, start, 33);
                colorSpanColor = usingColor;
                colorStartPosition = start;
            }
        }
        // Spans still open run to the end of the buffer, and zero-length spans at the end are
        // skipped.
        if(underlineStartPosition != -1 && underlineStartPosition != bufferLength) textBuilder.setSpan(new UnderlineSpan(), underlineStartPosition, bufferLength, 33);
        if(italicStartPosition != -1 && italicStartPosition != bufferLength) textBuilder.setSpan(new StyleSpan(2), italicStartPosition, bufferLength, 33);
        if(colorStartPosition != bufferLength && colorSpanColor != -1) textBuilder.setSpan(new ForegroundColorSpan(colorSpanColor), colorStartPosition, bufferLength, 33);
        return new SpannableString(textBuilder);
    }

    /**
     * Creates a cue builder with the given caption mode and row count.
     */
    public Cea608CueBuilder(final int captionMode, final int rowCount)
    {
        runs = new ArrayList<>();
        lines = new ArrayList<>();
        buffer = new StringBuilder();
        this.captionMode = captionMode;
        runs.clear();
        lines.clear();
        buffer.setLength(0);
        // A new builder starts at row 15 with no indent or tab offset.
        row = CAPTION_ROW_SIZE;
        indent = 0;
        tabOffset = 0;
        this.rowCount = rowCount;
    }

    /**
     * This column count also drives the padding and position arithmetic in toCue.
     */
    private static final int CAPTION_COLUMN_SIZE = 32;
    private static final int CAPTION_ROW_SIZE = 15;

}
