/*
 * Decodes timed-text subtitle samples into one styled cue each. The constructor takes defaults for
 * font style, color, family and vertical placement from a single sample description, or falls back
 * to fixed values. decode reads length-prefixed text, spans those defaults over all of it, then
 * walks the boxes after the text, where style records override ranges and a placement box can move
 * the cue. The cue is wrapped in an EmptySubtitle shown from time 0.
 */
package subtitle;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import captions.SubtitleDecoderBase;
import captions.SubtitleFormatException;
import charsets.TextCharsets;
import media.ByteReader;
import media.MathUtil;
import media.MediaLog;

import java.nio.charset.Charset;
import java.util.List;

public final class Tx3gDecoder extends SubtitleDecoderBase {

    public final ByteReader parsableByteArray = new ByteReader();
    public final boolean customVerticalPlacement;
    public final int defaultFontColor;
    public final String defaultFontFamily;
    public final int defaultFontStyle;
    public final float defaultVerticalPlacement;
    public final int calculatedVideoTrackHeight;


    public Tx3gDecoder(List initializationData) {

        // Defaults come from the description only when exactly one entry of 48 or 53 bytes is
        // given; any other shape keeps the fallback values below.
        if (initializationData.size() == 1 && (
                ((byte[])initializationData.get(0)).length == 48 ||
                        ((byte[])initializationData.get(0)).length == 53)) {
            byte[] sampleDescriptionData = (byte[])initializationData.get(0);
            this.defaultFontStyle = sampleDescriptionData[24];
            // Bytes 26 to 29 form the color big-endian, e.g. 0x11 0x22 0x33 0x44 gives 0x11223344;
            // masking with 255 stops each byte from sign-extending.
            this.defaultFontColor = (sampleDescriptionData[26] & 255) << 24 |
                    (sampleDescriptionData[27] & 255) << 16 |
                    (sampleDescriptionData[28] & 255) << 8 |
                    sampleDescriptionData[29] & 255;
            // Everything from byte 43 to the end is the family name; only an exact "Serif" selects
            // serif, and any other name falls back to sans-serif.
            String fontFamily = new String(
                    sampleDescriptionData,
                    43,
                    sampleDescriptionData.length - 43,
                    TextCharsets.UTF_8);
            this.defaultFontFamily = "Serif".equals(fontFamily) ? "serif" : "sans-serif";
            // Byte 25 times 20 is the height that placement values are divided by.
            this.calculatedVideoTrackHeight = sampleDescriptionData[25] * 20;
            this.customVerticalPlacement = (sampleDescriptionData[0] & 32) != 0;
            if (this.customVerticalPlacement) {
                int requestedVerticalPlacement = (sampleDescriptionData[10] & 255) << 8 |
                        sampleDescriptionData[11] & 255;
                // Placement is the big-endian value at bytes 10 and 11 as a fraction of that
                // height, clamped to 0..0.95; e.g. 240 with byte 25 equal to 15 gives 240/300 =
                // 0.8.
                this.defaultVerticalPlacement = MathUtil.clamp((float)requestedVerticalPlacement / (float)this.calculatedVideoTrackHeight, 0.0F, 0.95F);
            } else {
                this.defaultVerticalPlacement = 0.85F;
            }
        } else {
            this.defaultFontStyle = 0;
            this.defaultFontColor = -1;
            this.defaultFontFamily = "sans-serif";
            this.customVerticalPlacement = false;
            this.defaultVerticalPlacement = 0.85F;
            // This -1 height is never divided by, since customVerticalPlacement is false here and
            // guards both divisions.
            this.calculatedVideoTrackHeight = -1;
        }

    }

    @Override
    public Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleFormatException {
        this.parsableByteArray.reset(data, size);
        if (this.parsableByteArray.bytesLeft() < 2) {
            throw new SubtitleFormatException("Unexpected subtitle format.");
        } else {
            int textLength = this.parsableByteArray.readUnsignedShort();
            String cueTextString;
            if (textLength == 0) {
                cueTextString = "";
            } else {
                int textStartPosition = this.parsableByteArray.position;
                Charset charset = this.parsableByteArray.readBomCharset();
                if (charset == null) {
                    charset = TextCharsets.UTF_8;
                }

                // The length counts any byte-order mark, so whatever readBomCharset advanced past
                // is subtracted; e.g. length 10 with a 2-byte mark reads 8 bytes of text.
                cueTextString = this.parsableByteArray.readString(textLength - (this.parsableByteArray.position - textStartPosition), charset);
            }

            if (cueTextString.isEmpty()) {
                // Empty text yields the shared cue-less subtitle, and no boxes after the text are
                // read.
                return EmptySubtitle.INSTANCE;
            } else {
                SpannableStringBuilder cueText = new SpannableStringBuilder(cueTextString);
                // Defaults are compared against style 0 and color -1, so a span is added only when
                // a default differs from those values.
                applyStyleSpans(cueText, this.defaultFontStyle, 0, 0, cueText.length(), 16711680);
                applyColorSpan(cueText, this.defaultFontColor, -1, 0, cueText.length(), 16711680);
                String fontFamily = this.defaultFontFamily;
                if (fontFamily != "sans-serif") {
                    cueText.setSpan(
                            new TypefaceSpan(fontFamily), 0, cueText.length(), 16711713);
                }

                float verticalPlacement = this.defaultVerticalPlacement;

                // Each pass needs room for the 8-byte header of size then type; fewer remaining
                // bytes end the loop.
                while (this.parsableByteArray.bytesLeft() >= 8) {
                    int position = this.parsableByteArray.position;
                    int boxSize = this.parsableByteArray.readInt();
                    int boxType = this.parsableByteArray.readInt();
                    // box of style records
                    if (boxType == 1937013100) {
                        if (this.parsableByteArray.bytesLeft() < 2) {
                            throw new SubtitleFormatException("Unexpected subtitle format.");
                        }

                        int styleRecordCount = this.parsableByteArray.readUnsignedShort();

                        // Each record takes 12 bytes: start and end offsets, 2 skipped bytes, the
                        // face flags, 1 skipped byte and a 4-byte color.
                        for (int i = 0; i < styleRecordCount; ++i) {
                            if (this.parsableByteArray.bytesLeft() < 12) {
                                throw new SubtitleFormatException("Unexpected subtitle format.");
                            }

                            int start = this.parsableByteArray.readUnsignedShort();
                            int end = this.parsableByteArray.readUnsignedShort();
                            this.parsableByteArray.skipBytes(2);
                            int fontFace = this.parsableByteArray.readUnsignedByte();
                            this.parsableByteArray.skipBytes(1);
                            int colorRgba = this.parsableByteArray.readInt();
                            // An end past the text is cut to its length, and an empty or reversed
                            // range is only logged, so such records are clamped or skipped rather
                            // than failing the decode.
                            if (end > cueText.length()) {
                                MediaLog.warn();
                                end = cueText.length();
                            }

                            if (start >= end) {
                                MediaLog.warn();
                            } else {
                                // Record values are compared with the defaults, so only attributes
                                // that differ add spans over the range.
                                applyStyleSpans(cueText, fontFace, this.defaultFontStyle, start, end, 0);
                                applyColorSpan(cueText, colorRgba, this.defaultFontColor, start, end, 0);
                            }
                        }
                    // box holding the vertical placement
                    } else if (boxType == 1952608120 && this.customVerticalPlacement) {
                        if (this.parsableByteArray.bytesLeft() < 2) {
                            throw new SubtitleFormatException("Unexpected subtitle format.");
                        }

                        int requestedVerticalPlacement = this.parsableByteArray.readUnsignedShort();
                        verticalPlacement = MathUtil.clamp((float)requestedVerticalPlacement / (float)this.calculatedVideoTrackHeight, 0.0F, 0.95F);
                    }

                    // Jumping by the declared size skips anything not read above, including
                    // unknown box types; the size counts the 8-byte header read from position.
                    this.parsableByteArray.setPosition(position + boxSize);
                }

                // The cue's line is the last placement seen in a box, or the default.
                Cue cue = new Cue.Builder().setText(cueText).setLine(verticalPlacement, 0).setLineAnchor(0).build();
                return new EmptySubtitle(cue);
            }
        }
    }

    public static void applyStyleSpans(SpannableStringBuilder text, int fontFace, int fontStyleFlags, int start, int end, int flags) {
        if (fontFace != fontStyleFlags) {
            int nextFontStyleFlags = flags | 0x21;
            // Bits 1 and 2 together give StyleSpan(3), bit 1 alone StyleSpan(1), bit 2 alone
            // StyleSpan(2), and bit 4 adds an underline; e.g. face 5 gives StyleSpan(1) plus
            // underline.
            int nextStyleStartPoint = (fontFace & 1) != 0 ? 1 : 0;
            boolean nextItalicStyleStartPoint = (fontFace & 2) != 0;
            boolean nextBoldStyleStartPoint = (fontFace & 4) != 0;
            if (nextStyleStartPoint != 0) {
                if (nextItalicStyleStartPoint) {
                    text.setSpan(new StyleSpan(3), start, end, nextFontStyleFlags);
                } else {
                    text.setSpan(new StyleSpan(1), start, end, nextFontStyleFlags);
                }
            } else if (nextItalicStyleStartPoint) {
                text.setSpan(new StyleSpan(2), start, end, nextFontStyleFlags);
            }

            if (nextBoldStyleStartPoint) {
                text.setSpan(new UnderlineSpan(), start, end, nextFontStyleFlags);
            }

            // A face with none of the three bits that still differs from the compared value gets a
            // StyleSpan(0) over the range.
            if (!nextBoldStyleStartPoint && nextStyleStartPoint == 0 && !nextItalicStyleStartPoint) {
                text.setSpan(new StyleSpan(0), start, end, nextFontStyleFlags);
            }

        }
    }

    public static void applyColorSpan(SpannableStringBuilder text, int colorRgba, int defaultFontColor, int start, int end, int flags) {
        if (colorRgba != defaultFontColor) {
            // The low byte moves to the top and the rest shift down, e.g. 0x11223344 becomes
            // 0x44112233.
            int colorArgb = colorRgba >>> 8 | (colorRgba & 255) << 24;
            int nextFontStyleFlags = flags | 0x21;
            text.setSpan(new ForegroundColorSpan(colorArgb), start, end, nextFontStyleFlags);
        }

    }
}
