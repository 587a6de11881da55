package transforms;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import cameracore.CameraRuntime;

/** Once the previous step is done, goes on with the camera runtime's start-up future. */
public final class FutureTransform implements AsyncFunction<Object, Object> {
    public final Object target;
    public final int kind;

    public FutureTransform(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public ListenableFuture apply(Object input) {
        // Ignores the input and the kind. target must be a CameraRuntime, and its initFuture is
        // returned.
        return ((CameraRuntime) target).initFuture;
    }
}
