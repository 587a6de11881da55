/*
 * Lays out and rasterizes text for a native shape tree that is addressed by long handles. measure
 * walks the whole tree depth first and writes each word's measured size and baseline back through
 * Header and WordCore. render draws the words of each top-level shape into a cached ARGB bitmap
 * and copies its pixels into the caller's buffer. Both share one static Paint, Bitmap and Canvas,
 * so each call changes state that the next call sees.
 */
package ai.movi.internal;

import ai.movi.internal.utils.MoviFloat2;
import ai.movi.jni.WordCore;
import ai.movi.ui.drawing.Header;
import ai.movi.ui.drawing.ShapeType;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public final class TextRenderer {

    private TextRenderer() {}

    /**
     * Shared by measure and render; each word overwrites it through applyPaint before use, and
     * render also sets its alpha.
     */
    private static final Paint paint;
    /**
     * Cached between render calls and replaced only when the requested size differs from its
     * current size.
     */
    private static Bitmap bitmap;
    private static Canvas canvas;

    /**
     * Singleton handle; the constructor is private and every other member is static.
     */
    public static final TextRenderer INSTANCE = new TextRenderer();

    static {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // render passes each word's horizontal center as x, which matches this center alignment.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
    }

    /**
     * Recurses into every child, so words at any depth are measured. For a word, height is the
     * font metrics' bottom minus top, and the baseline is its distance below the top edge: with
     * top -30 and bottom 8, the height is 38 and the baseline is 30.
     */
    private static final void measure(long core) {
        Header header = Header.instance;
        if (header.typeOf(core) == ShapeType.Word) {
            WordCore wordCore = WordCore.instance;
            wordCore.applyPaint(core, paint);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            header.setSize(core, paint.measureText(wordCore.getText(core)), fontMetrics.bottom - fontMetrics.top);
            wordCore.setBaseline(core, -fontMetrics.top);
        }
        int count = header.getNumOfChildren(core);
        for (int i = 0; i < count; i++) {
            measure(header.getChild(core, i));
        }
    }

    private static final void render(
            long core,
            ByteBuffer data,
            float width,
            float height
    ) {
        // These are -1 when no bitmap exists yet, so the first call never matches and always
        // allocates.
        float w = bitmap != null ? bitmap.getWidth() : -1f;
        float h = bitmap != null ? bitmap.getHeight() : -1f;

        // Example: a 320x240 request after a 320x240 call reuses and clears the bitmap, while
        // 320x200 allocates a new bitmap and a new Canvas over it.
        if (w != width || h != height) {
            bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        } else {
            if (bitmap != null) bitmap.eraseColor(Color.TRANSPARENT);
        }

        // Children of the root are shapes; each shape's children are words placed relative to the shape's frame.
        int childCount = Header.instance.getNumOfChildren(core);
        for (int i = 0; i < childCount; i++) {
            Header header = Header.instance;
            long shapes = header.getChild(core, i);
            // Fresh out-parameters for each shape, filled by getFrame with the shape's position
            // and size.
            MoviFloat2 position = new MoviFloat2(0f, 0f);
            MoviFloat2 size = new MoviFloat2(0f, 0f);

            header.getFrame(shapes, position, size);

                int wordCount = header.getNumOfChildren(shapes);
                // Only two levels are drawn, the root's children and their direct children, even
                // though measure visits deeper nodes.
                for (int j = 0; j < wordCount; j++) {
                    long word = header.getChild(shapes, j);

                    MoviFloat2 wPosition = new MoviFloat2(0f, 0f);
                    MoviFloat2 wSize = new MoviFloat2(0f, 0f);

                    header.getFrame(word, wPosition, wSize);

                    WordCore wordCore = WordCore.instance;
                    wordCore.applyPaint(word, paint);

                    // Opacity is scaled to 0..255 and truncated, so 0.5 gives 127.
                    paint.setAlpha((int) (Header.instance.getOpacity(word) * 255f));
                    float halfTextHeight = (paint.getFontMetrics().bottom - paint.getFontMetrics().top) * 0.5f;

                    String text = wordCore.getText(word);

                    // Example: shape x 10, word x 20 and width 60 give x = 60; word y 0, height 40
                    // and a 40-high font give y = (40 + 20) / 2 = 30 plus the shape's y.
                    if (canvas != null)
                        canvas.drawText(
                                text,
                                position.getX() + wPosition.getX() + wSize.getX() * 0.5f,
                                position.getY() + wPosition.getY() + (wSize.getY() + halfTextHeight) * 0.5f,
                                paint
                        );
                }
        }

        // ARGB_8888 uses four bytes per pixel, so data needs room for width times height times
        // four bytes, which is 307200 for 320x240.
        if (bitmap != null) bitmap.copyPixelsToBuffer(data);
    }
}
