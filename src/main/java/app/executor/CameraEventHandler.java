package app.executor;

import java.util.concurrent.Executor;

/** Runs camera callbacks. */
public interface CameraEventHandler extends Executor {
}
