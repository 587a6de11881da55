/*
 * Contract for an object drawn into a Surface: it receives a target, resize and redraw notices,
 * and timed render calls.
 */
package ai.movi.internal;

import android.view.Surface;

import androidx.annotation.Keep;

@Keep
public interface Renderable {
    void setTarget(Surface surface);
    void render(float presentationTime, float drawTime, int frameCount);
    void needsRender();
    void targetResized(float width, float height, int frameIndex);
}
