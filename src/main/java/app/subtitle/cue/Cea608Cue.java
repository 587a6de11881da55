/*
 * Builds a cue object from styled caption text, alignment, line and position settings, and keeps
 * the caller's integer rawPosition beside it.
 */
package app.subtitle.cue;

import W5.b_2;

import android.text.Layout;
import android.text.SpannableStringBuilder;

import t.c_2;

/** Holds a cue together with a position value. */
public final class Cea608Cue {

  /** The cue to be displayed. */
  public final b_2 cue;

  public final int position;

  public Cea608Cue(
      final SpannableStringBuilder text,
      final Layout.Alignment textAlignment,
      final float line,
      final int lineType,
      final float position,
      final int positionAnchor,
      final boolean hasWindowColor,
      final int windowColor,
      final int rawPosition)
  {
    // The arguments not taken from the caller are fixed constants; windowColor is passed only when
    // hasWindowColor is true, otherwise a fixed default color value is used.
    cue = new b_2(
        text,
        textAlignment,
        null,
        null,
        line,
        0,
        lineType,
        position,
        positionAnchor,
        Integer.MIN_VALUE,
        -3.4028235E38F,
        -3.4028235E38F,
        -3.4028235E38F,
        hasWindowColor,
        hasWindowColor ? windowColor : -16777216,
        Integer.MIN_VALUE,
        0f
    );
    // The int rawPosition is stored here, not the float position that went into the cue.
    this.position = rawPosition;
  }

  public static final c_2 cuePool = new c_2(15);
}
