/*
 * Receives frame timestamps from a FrameSource through a Handler and hands each one to its owning
 * RenderLoop. Only the loop's current active callback acts, and only while a render surface
 * exists. Long.MAX_VALUE marks the stream as finished, and any other time renders a frame and
 * advances the loop's scheduling. A RenderException is stored on the loop instead of being thrown.
 */
package frame.timing;

import android.os.Handler;
import android.os.Message;

import app.handler.HandlerFactory;
import app.media.FrameSource;
import app.sdk.callbacks.RenderException;

public final class FrameMessageCallback implements Handler.Callback
{
    public final RenderLoop owner;
    public final Handler handler;

    public FrameMessageCallback(RenderLoop renderLoop, FrameSource frameSource) {
        this.owner = renderLoop;
        // The handler is built with this as its callback before registering, so the source's
        // messages reach handleMessage.
        this.handler = HandlerFactory.create(this);
        frameSource.register(this, this.handler);
    }

    public final void dispatchFrame(long time) {
        RenderLoop renderLoop = this.owner;
        // A callback the loop has replaced ignores late frames.
        if (this != renderLoop.activeCallback || renderLoop.renderSurface == null) {
            return;
        }
        if (time == Long.MAX_VALUE) {
            renderLoop.finished = true;
            return;
        }
        try {
            renderLoop.renderFrame(time);
            renderLoop.scheduleNext(renderLoop.nextDeadline);
            // Counted only when renderFrame and scheduleNext did not throw.
            renderLoop.state.retries++;
            renderLoop.postFrameWork();
            renderLoop.afterFrame(time);
        } catch (RenderException e) {
            renderLoop.renderError = e;
        }
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        // Other message codes return false, leaving them to other handling.
        if (msg.what != 0) {
            return false;
        }
        // arg1 and arg2 carry the high and low 32 bits of the timestamp.
        long j = msg.arg1;
        // The mask drops arg2's sign extension. Example: arg1 = 1 and arg2 = -1 give (1 << 32) |
        // 4294967295 = 8589934591.
        long j2 = 4294967295L & msg.arg2;
        long j3 = j;
        int i = HandlerFactory.FRAME_TYPE;
        dispatchFrame((j3 << 32) | j2);
        return true;
    }
}
