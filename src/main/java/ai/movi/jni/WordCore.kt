/*
 * Configures a Paint from native word data and forwards other native queries for shadows, text and
 * baseline offset. applyFont sets the text size from the native size times scale, then picks a
 * typeface. It first checks a cache keyed by the raw font name and flags; otherwise it tries each
 * comma-separated face in order and falls back to the platform default for the requested style.
 * Every lookup outcome is cached, so later calls with the same name and flags skip the face
 * search.
 */
package ai.movi.jni

import ai.movi.ui.drawing.Header
import ai.movi.ui.drawing.Shadow
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import display.MetricsProvider

/**
 * Access to native word data and font setup for painting it.
 */
object WordCore {
    private val normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    private val boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD)
    private val italicTypeface = Typeface.defaultFromStyle(Typeface.ITALIC)
    private val boldItalicTypeface = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC)

    fun applyFont(handle: Long, paint: Paint) {
        var fontSize = getFontSize(handle) * getFontScale(handle)
        // The negated test also catches NaN: size 10 and scale 1.5 give 15 sp, while 0, negatives
        // or NaN fall back to 14 sp, which applyDimension then turns into pixels.
        if (!(fontSize > 0)) {
            fontSize = 14f
        }
        paint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                fontSize, MetricsProvider.instance.displayMetrics())

        val fontName = getFontName(handle)
        val flags = Header.instance.getFlags(handle)

        // Size is applied before this check, so cache hits still get the current size.
        val type = cache[Pair(fontName, flags)]
        if (type != null) {
            paint.typeface = type
            return
        }
        // Bit 0x20000 of the header flags selects bold and bit 0x10000 selects italic.
        var isBold = (flags and 0x20000) != 0
        val isItalic = (flags and 0x10000) != 0

        var typeface : Typeface? = null
        val faces = fontName.split(",")
        val trimmedFaces : MutableList<String> =
                ArrayList()
        /* Trim whitespace and quotes around each face name. */
        for (face in faces) {
            // Scans inward from both ends, skipping whitespace and quote characters; a face of
            // space, quote, Noto Sans, quote becomes Noto Sans, with its inner space kept.
            var start = 0
            var end = face.length - 1
            var startedTrailing = false
            while (start <= end) {
                val current = if (!startedTrailing) face[start] else face[end]
                val isTrailing = current.isWhitespace() ||
                        current == '"' || current == '\''
                if (!startedTrailing) {
                    if (!isTrailing) {
                        startedTrailing = true
                    } else start++
                } else if (isTrailing) {
                    end--
                } else {
                    break
                }
            }
            trimmedFaces.add(face.subSequence(start, end + 1).toString())
        }

        for (face in trimmedFaces) {
            var style = Typeface.NORMAL
            if (isBold && isItalic) {
                style = Typeface.BOLD_ITALIC
            } else if (isBold) {
                style = Typeface.BOLD
            } else if (isItalic) {
                style = Typeface.ITALIC
            }
            typeface = face?.let { findTypeface(it, style) }
            if (typeface != null) {
                cache[Pair(fontName, flags)] = typeface
                paint.typeface = typeface
                return
            }
        }

        /* Apply defaults. */
        if (isBold && isItalic) {
            paint.typeface = boldItalicTypeface
        } else if (isBold) {
            paint.typeface = boldTypeface
        } else if (isItalic) {
            paint.typeface = italicTypeface
        } else {
            paint.typeface = normalTypeface
        }
        cache[Pair(fontName, flags)] = paint.typeface
    }

    fun setBaseLineOffset(handle: Long, offset: Float) {
        coreSetBaseLineOffset(handle, offset)
    }

    /**
     * Typeface.create falls back to a default typeface when the family is unknown. A result equal
     * to the default for that style is therefore treated as not found, which lets applyFont try
     * the next face.
     */
    private fun findTypeface(faceName: String, style: Int): Typeface? {
        val type = Typeface.create(faceName, style)
        val defaultType: Typeface?
        defaultType = when (style) {
            Typeface.BOLD_ITALIC -> {
                boldItalicTypeface
            }
            Typeface.ITALIC -> {
                italicTypeface
            }
            Typeface.BOLD -> {
                boldTypeface
            }
            else -> {
                normalTypeface
            }
        }
        return if (type == defaultType) {
            null
        } else type
    }

    @JvmStatic
    private external fun getFontSize(handle: Long): Float
    @JvmStatic
    private external fun getFontScale(handle: Long): Float

    @JvmStatic
    private external fun getFontName(handle: Long): String

    @JvmStatic
    private external fun coreGetShadows(handle: Long): Array<Shadow?>?
    @JvmStatic
    private external fun coreGetText(handle: Long): String?
    @JvmStatic
    private external fun coreSetBaseLineOffset(handle: Long, offset: Float)

    /**
     * Shared for the object's lifetime with no eviction; each distinct pair of font name and flags
     * adds one entry.
     */
    private val cache: MutableMap<Pair<String, Int>, Typeface> = HashMap()

    fun getShadows(handle: Long): Array<Shadow?>? {
        return coreGetShadows(handle)
    }

    fun getText(handle: Long): String? {
        return coreGetText(handle)
    }
}
