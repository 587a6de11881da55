/*
 * Bundles a case number, a target and an argument into one Runnable, so that many small camera,
 * preview, surface-processing, observer and font callbacks can be posted to executors as a single
 * type. run() casts target and argument to the types the chosen case expects, so a case number
 * paired with the wrong objects fails with ClassCastException only when the task runs.
 * SerialExecutor uses case 0 to wrap each queued task, so that finishing one task pulls the next
 * from its queue. The other cases forward results to listeners, release or register surfaces, or
 * update attach and stream state on the executor that runs them.
 */
package app.ui3;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.base.ProcessorExecutor;
import app.base.TaskExecutor;
import app.callback.CallbackSet;
import app.callback.CameraControlImpl;
import app.callback.CameraImpl;
import app.callback.CaptureResultListener;
import app.callback.MultiCallback;
import app.callback.RepeatingUseCase;
import app.callback.ResultDispatcher;
import app.callback.SessionResult;
import common.StreamStateObserver;
import app.cameracore.CameraInfo;
import app.cameracore.CameraState;
import app.cameracore.CaptureCallback;
import app.cameracore.CaptureFailure;
import app.cameracore.CaptureResultInfo;
import app.cameracore.DeferrableSurface;
import app.cameracore.DeferredAction;
import app.cameracore.ObservedValue;
import app.cameracore.ObserverAdapter;
import app.cameracore.ResultListener;
import app.common.AnalysisDefaults;
import app.common.AnalysisUseCase;
import app.common.CloseRequest;
import camera.FrameCounter;
import app.common.ImageHandle;
import app.common.PreviewDefaults;
import app.common.PreviewUseCase;
import app.common.SurfaceOutput;
import app.common.SurfaceProvider;
import app.common.SurfaceRequest;
import app.core.FlowCallback;
import app.core.FutureAdapter;
import app.core.ObservableHolder;
import app.dispatch.ListenerRegistry;
import app.dispatch.OutputCloseTask;
import app.font.TypefaceCallback;
import app.function.ValueConsumer;
import app.futures.AsyncAdapter;
import app.futures.ChainedFuture;
import app.futures.FutureChain;
import app.futures.FutureUtils;
import app.listenable.PendingFuture;
import app.log.DebugLog;
import app.processing.GlRenderer;
import app.processing.PendingSnapshot;
import app.dispatch2.ShareTask;
import app.processing.SurfaceOutputImpl;
import app.processing.SurfaceProcessor;
import app.processing.SurfaceReleaser;
import app.stream.StartStreamFunction;
import preview.StreamState;
import app.stream.StreamingFunction;
import app.stream.SurfaceRequestForwarder;
import app.stream.SurfaceViewHost;
import app.futures.ResultCompleter;
import util.ObjectUtil;
import app.video2.ExecutorProvider;

// Runs one of several small tasks on target and argument, selected by awaitTermination.
public final class DispatchRunnable implements Runnable {
    /**
     * Chooses the branch in run(). Values with no case of their own, such as 14 to 16 or anything
     * outside 0 to 27, fall to the default branch, which treats target as a typeface callback.
     */
    public final int awaitTermination;
    /**
     * Cast in run() to whatever type the chosen case needs. Some cases ignore argument, such as 8,
     * 17 and 19, and case 11 accepts null for it.
     */
    public final Object target;
    public final Object argument;

    public DispatchRunnable(int awaitTermination, Object target, Object argument) {
        this.awaitTermination = awaitTermination;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.awaitTermination) {
            case 0: {
                // Case 0 is the wrapper that SerialExecutor queues around each submitted task;
                // target is that executor and argument is the real task.
                SerialExecutor executor = (SerialExecutor) this.target;
                Runnable task = (Runnable) this.argument;
                // Throws NullPointerException for a missing executor before the task starts,
                // rather than after it has run.
                executor.getClass();
                try {
                    task.run();
                    return;
                } finally {
                    // scheduleNext sits in finally so the next queued task is dispatched even when
                    // this one throws. Without it the executor's active slot would stay set,
                    // enqueue would never call scheduleNext again, and the queue would stall.
                    executor.scheduleNext();
                }
            }
            case 1: {
                CameraControlImpl control = (CameraControlImpl) this.target;
                ResultCompleter completer = (ResultCompleter) this.argument;
                // The id of the submitted session update keys the MultiCallback. Its future is
                // then handed to FutureUtils.propagate, which forwards the outcome to the
                // completer on the shared executor.
                long updateId = control.submitSessionUpdate();
                FutureUtils.propagate(true, FutureAdapter.getFuture(new MultiCallback(control, 0, updateId)), completer, ExecutorProvider.shared());
                return;
            }
            case 2: {
                CameraControlImpl control = (CameraControlImpl) this.target;
                CaptureCallback callback = (CaptureCallback) this.argument;
                CallbackSet callbackSet = control.sessionCallbacks;
                // Both the callback collection and the executor collection are keyed by the
                // callback, and both are cleared together so that neither keeps an entry the other
                // has lost.
                callbackSet.callbacks.remove(callback);
                callbackSet.executors.remove(callback);
                return;
            }
            case 3: {
                CaptureCallback callback = (CaptureCallback) this.target;
                CaptureResultInfo result = (CaptureResultInfo) this.argument;
                // Cases 3 and 4 only move a capture completion or failure onto whichever executor
                // runs this task.
                callback.onCaptureCompleted(result);
                return;
            }
            case 4: {
                CaptureCallback callback = (CaptureCallback) this.target;
                CaptureFailure failure = (CaptureFailure) this.argument;
                callback.onCaptureFailed(failure);
                return;
            }
            case 5: {
                ResultDispatcher dispatcher = (ResultDispatcher) this.target;
                TotalCaptureResult result = (TotalCaptureResult) this.argument;
                int count = ResultDispatcher.count;
                dispatcher.getClass();
                // Listeners that return true are gathered here and removed after the loop, because
                // removing them during the loop would change the set while it is being iterated.
                // For example, with listeners A, B and C where only B returns true, B is removed
                // and only A and C see the next result.
                HashSet completed = new HashSet();
                Set listeners = dispatcher.listeners;
                for (CaptureResultListener listener : (Set<CaptureResultListener>) listeners) {
                    if (listener.onCaptureResult(result)) {
                        completed.add(listener);
                    }
                }
                if (!completed.isEmpty()) {
                    listeners.removeAll(completed);
                    return;
                }
                return;
            }
            case 6: {
                Object releasable = this.target;
                Surface surface = (Surface) releasable;
                releasable = this.argument;
                SurfaceTexture surfaceTexture = (SurfaceTexture) releasable;
                // The Surface is released first, then the SurfaceTexture it was built on.
                surface.release();
                surfaceTexture.release();
                return;
            }
            case 7: {
                CameraImpl camera = (CameraImpl) this.target;
                String useCaseId = (String) this.argument;
                camera.getClass();
                camera.log("Use case " + useCaseId + " INACTIVE");
                // The attach state is updated before refreshCaptureSession, so the refresh already
                // sees this use case as inactive.
                camera.attachState.setInactive(useCaseId);
                camera.refreshCaptureSession();
                return;
            }
            case 8: {
                DeferredAction action = (DeferredAction) this.target;
                action.perform();
                return;
            }
            case 9: {
                CameraImpl camera = (CameraImpl) this.target;
                ResultCompleter completer = (ResultCompleter) this.argument;
                RepeatingUseCase repeatingUseCase = camera.repeatingUseCase;
                // With no repeating use case the answer is false. Otherwise it is whether that use
                // case's id is attached, so the completer is set on both paths.
                if (repeatingUseCase == null) {
                    completer.set(Boolean.FALSE);
                    return;
                }
                String useCaseId = CameraImpl.idOf(repeatingUseCase);
                completer.set(camera.attachState.isAttached(useCaseId));
                return;
            }
            case 10: {
                SessionResult sessionResult = (SessionResult) this.target;
                ResultListener resultListener = (ResultListener) this.argument;
                sessionResult.getClass();
                // The listener receives the session result itself; getClass() above throws on a
                // null result before the listener is called.
                resultListener.onResult(sessionResult);
                return;
            }
            case 11: {
                ImageHandle image = (ImageHandle) this.target;
                ImageHandle otherImage = (ImageHandle) this.argument;
                AnalysisDefaults defaults = AnalysisUseCase.DEFAULT_CONFIG;
                // The first image is closed unconditionally and the second only when one was
                // supplied, so callers may pass null as argument.
                image.close();
                if (otherImage != null) {
                    otherImage.close();
                    return;
                }
                return;
            }
            case 12: {
                FrameCounter frameCounter = (FrameCounter) this.target;
                ResultListener resultListener = (ResultListener) this.argument;
                frameCounter.getClass();
                resultListener.onResult(frameCounter);
                return;
            }
            case 13: {
                SurfaceProvider provider = (SurfaceProvider) this.target;
                SurfaceRequest request = (SurfaceRequest) this.argument;
                PreviewDefaults defaults = PreviewUseCase.DEFAULT_CONFIG;
                // Passes the request to the provider on whatever executor this runnable was posted
                // to.
                provider.onSurfaceRequested(request);
                return;
            }
            case 17:
                ObjectUtil.fail(this.target);
                throw null;
            case 18: {
                ListenerRegistry registry = (ListenerRegistry) this.target;
                ObjectUtil.fail(this.argument);
                registry.listeners.remove(null);
                return;
            }
            case 19: {
                DeferrableSurface surface = (DeferrableSurface) this.target;
                Size defaultSize = DeferrableSurface.DEFAULT_SIZE;
                surface.getClass();
                try {
                    // Blocks until the surface's termination future completes. On success the
                    // active count drops by one and onTerminated runs.
                    surface.terminationFuture.get();
                    DeferrableSurface.activeCount.decrementAndGet();
                    DeferrableSurface.totalCount.get();
                    surface.onTerminated();
                    return;
                } catch (Exception exception) {
                    surface.toString();
                    DebugLog.debug("DeferrableSurface");
                    // A failed, cancelled or interrupted wait becomes an IllegalArgumentException
                    // that reports the closed flag and the use count, both read while holding the
                    // surface lock.
                    synchronized (surface.lock) {
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", surface, Boolean.valueOf(surface.closed), Integer.valueOf(surface.useCount)), exception);
                    }
                }
            }
            case 20: {
                ObservableHolder holder = (ObservableHolder) this.target;
                ObserverAdapter adapter = (ObserverAdapter) this.argument;
                ((androidx.lifecycle.MutableLiveData) holder.liveData).removeObserver(adapter);
                return;
            }
            case 21: {
                ObserverAdapter adapter = (ObserverAdapter) this.target;
                ObservedValue observedValue = (ObservedValue) this.argument;
                // Values that arrive after the adapter has been deactivated are dropped, so a late
                // post can neither start nor stop a flow.
                if (adapter.active.get()) {
                    observedValue.getClass();
                    StreamStateObserver observer = adapter.observer;
                    observer.getClass();
                    CameraState state = (CameraState) observedValue.value;
                    CameraState closing = CameraState.CLOSING;
                    StreamState idle = StreamState.IDLE;
                    // Closing, closed, releasing and released go to the else branch and stop the
                    // flow. Opening, open and pending-open start a flow. Every other state leaves
                    // things as they are.
                    if (state != closing && state != CameraState.CLOSED && state != CameraState.RELEASING && state != CameraState.RELEASED) {
                        // flowStarted stops a second flow from being built when the camera
                        // reports, for example, OPENING and then OPEN.
                        if ((state == CameraState.OPENING || state == CameraState.OPEN || state == CameraState.PENDING_OPEN) && !observer.flowStarted) {
                            CameraInfo cameraInfo = (CameraInfo) observer.cameraInfo;
                            observer.updateState(idle);
                            ArrayList callbacks = new ArrayList();
                            // The flow is a chain of three steps, each on the shared executor: the
                            // ShareTask future, then startStream, then streaming (wrapped by
                            // AsyncAdapter). The same callbacks list goes to the first task and to
                            // the final FlowCallback.
                            FutureChain chain = FutureChain.from(FutureAdapter.getFuture(new ShareTask(observer, cameraInfo, callbacks, 1)));
                            StartStreamFunction startStream = new StartStreamFunction(observer);
                            TaskExecutor executor = ExecutorProvider.shared();
                            chain.getClass();
                            ChainedFuture started = FutureUtils.chain(chain, startStream, executor);
                            StreamingFunction streaming = new StreamingFunction(observer);
                            TaskExecutor streamingExecutor = ExecutorProvider.shared();
                            ChainedFuture flow = FutureUtils.chain(started, new AsyncAdapter(streaming), streamingExecutor);
                            // The chained future is kept so that a later closing state can cancel
                            // it.
                            observer.flowFuture = flow;
                            FutureUtils.addCallback(flow, new FlowCallback(observer, callbacks, cameraInfo, 14), ExecutorProvider.shared());
                            // The flag is set only after the whole chain and its callback are
                            // wired.
                            observer.flowStarted = true;
                        }
                    } else {
                        // The stream state returns to idle on every closing state, even when no
                        // flow was running.
                        observer.updateState(idle);
                        if (observer.flowStarted) {
                            observer.flowStarted = false;
                            Future flowFuture = (PendingFuture) observer.flowFuture;
                            if (flowFuture != null) {
                                // cancel(false) lets a step that is already running finish instead
                                // of interrupting it. The field is then cleared so it no longer
                                // points at the cancelled future.
                                flowFuture.cancel(false);
                                observer.flowFuture = null;
                            }
                        }
                    }
                }
                return;
            }
            case 22: {
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                PendingSnapshot snapshot = (PendingSnapshot) this.argument;
                // Only records the request in the processor's pending list; this case does no
                // capture work itself.
                processor.pendingSnapshots.add(snapshot);
                return;
            }
            case 23: {
                SurfaceProcessor processor = (SurfaceProcessor) this.target;
                SurfaceOutput output = (SurfaceOutput) this.argument;
                ProcessorExecutor glExecutor = processor.glExecutor;
                OutputCloseTask closeTask = new OutputCloseTask(2, processor, output);
                SurfaceOutputImpl outputImpl = (SurfaceOutputImpl) output;
                boolean closeRequested;
                // The event executor, the listener and the read of closeRequested all happen under
                // the output's lock. If a close was already requested, requestClose is called
                // again after the lock is released, now that the listener is installed.
                synchronized (outputImpl.lock) {
                    outputImpl.eventExecutor = glExecutor;
                    outputImpl.eventListener = closeTask;
                    closeRequested = outputImpl.closeRequested;
                }
                if (closeRequested) {
                    outputImpl.requestClose();
                }
                final Surface surface = outputImpl.surface;
                GlRenderer renderer = processor.renderer;
                // The renderer is checked for initialization and for the GL thread before its
                // output map is touched.
                renderer.checkInitialized(true);
                renderer.checkGlThread();
                HashMap outputSurfaces = renderer.outputSurfaces;
                // An entry that already exists for this Surface is kept; a new Surface is added
                // with the NO_OUTPUT_SURFACE value.
                if (!outputSurfaces.containsKey(surface)) {
                    outputSurfaces.put(surface, GlRenderer.NO_OUTPUT_SURFACE);
                }
                // Maps the output to its Surface in the processor's own table.
                processor.outputs.put(output, surface);
                return;
            }
            case 24: {
                final SurfaceProcessor processor = (SurfaceProcessor) this.target;
                SurfaceRequest request = (SurfaceRequest) this.argument;
                // The input count is raised before the input surface is built.
                processor.inputCount++;
                GlRenderer renderer = processor.renderer;
                renderer.checkInitialized(true);
                renderer.checkGlThread();
                int textureId = renderer.textureId;
                // The input SurfaceTexture is bound to the renderer's texture id and sized to the
                // request's resolution; for example, a 1920x1080 request gives a 1920x1080 default
                // buffer.
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                surfaceTexture.setDefaultBufferSize(request.resolution.getWidth(), request.resolution.getHeight());
                final Surface surface = new Surface(surfaceTexture);
                SurfaceReleaser releaser = new SurfaceReleaser(processor, surfaceTexture, surface);
                // The Surface is given to the request along with the GL executor and a releaser
                // that holds both the Surface and its texture.
                request.provideSurface(surface, processor.glExecutor, releaser);
                // Frame-available callbacks go to the processor on the GL handler.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler);
                return;
            }
            case 25: {
                final SurfaceOutputImpl output = (SurfaceOutputImpl) this.target;
                AtomicReference consumerRef = (AtomicReference) this.argument;
                output.getClass();
                // The consumer is read when the task runs, not when it was posted, so whatever the
                // reference holds at that moment receives the CloseRequest.
                ValueConsumer consumer = (ValueConsumer) consumerRef.get();
                CloseRequest closeRequest = new CloseRequest(output);
                consumer.accept(closeRequest);
                return;
            }
            case 26: {
                SurfaceRequestForwarder forwarder = (SurfaceRequestForwarder) this.target;
                SurfaceRequest request = (SurfaceRequest) this.argument;
                // Forwards the request to the surface provider that the owner holds at run time.
                forwarder.owner.surfaceProvider.onSurfaceRequested(request);
                return;
            }
            case 27: {
                SurfaceViewHost host = (SurfaceViewHost) this.target;
                SurfaceRequest request = (SurfaceRequest) this.argument;
                SurfaceRequest currentRequest = host.surfaceRequest;
                // The stored request is cleared only if it is the same instance as the one passed
                // in, so a newer request that replaced it survives. The share task is cleared
                // either way.
                if (currentRequest != null) {
                    if (currentRequest == request) {
                        host.surfaceRequest = null;
                        host.pendingTarget = null;
                    }
                }
                ShareTask shareTask = host.shareTask;
                if (shareTask != null) {
                    shareTask.clearStreamObserver();
                    host.shareTask = null;
                }
                return;
            }
            default: {
                // Reached by every case number without a branch of its own.
                TypefaceCallback callback = (TypefaceCallback) this.target;
                Typeface typeface = (Typeface) this.argument;
                callback.onTypefaceLoaded(typeface);
                return;
            }
        }
    }
}
