/*
 * Bridges an Android app to a native player library through a process-wide singleton that
 * initialize creates and shutdown clears. Native code picks the thread mode right after
 * moviInitialize. In the two JAVA modes, native shutdown, suspend and resume run on a Java
 * GraphicsThread while the caller blocks on a FutureTask; in NATIVE mode they are called directly.
 * The @Keep private functions are callbacks for native code: they supply device info, EGL handles,
 * permission checks and per-thread native GL contexts, and they report errors. Every public entry
 * point except initialize does nothing, or fails, while instance is null.
 */
package ai.movi

import ai.movi.jni.DeviceInfo
import android.content.Context
import android.content.pm.PackageManager
import android.opengl.EGL14
import android.opengl.EGLContext
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.annotation.Keep
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import graphics.GlContext
import graphics.GraphicsThread
import graphics.LifecycleListener
import graphics.NativeContext
import util.collect
import util.collectNotify
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask

class Movi private constructor(context: Context, listener: MoviSystemErrorListener) {

    @Suppress("unused")
    enum class ThreadMode(code: Int) {
        JAVA(0), JAVA_UPDATE_NATIVE_RENDER(1), NATIVE(2)
    }

    companion object {

        init {
            // Runs the first time the companion is touched, so the library is loaded before any
            // external function below can be called.
            System.loadLibrary("MoviPlayerSDK")
        }

        var initialized = false
            private set
        var instance: Movi? = null
        val graphicsState = GraphicsState()
        var systemErrors = ArrayList<MoviError>()
            private set

        private val listeners = mutableSetOf<LifecycleListener>()
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun initialize(context: Context, license: License, listener: MoviSystemErrorListener) {
            // A second call returns at once, so its license and listener are ignored until
            // shutdown clears instance.
            if (instance != null) {
                return
            }

            // The application context is used, and the instance holds it only through contextRef,
            // a weak reference.
            val movi = Movi(context.applicationContext, listener)
            instance = movi

            moviInitialize(
                license.clientId,
                license.key,
                license.signature,
                movi.device.description)

            initialized = true

            instance?.apply {
                // Any unknown native code falls back to JAVA: for example, 5 maps to JAVA, and a
                // graphics thread is then started.
                threadMode = when (moviGetMainThreadMode()) {
                    0 -> ThreadMode.JAVA
                    1 -> ThreadMode.JAVA_UPDATE_NATIVE_RENDER
                    2 -> ThreadMode.NATIVE
                    else -> ThreadMode.JAVA
                }
            }

            // In NATIVE mode no Java thread is started here.
            when (instance?.threadMode) {
                ThreadMode.JAVA, ThreadMode.JAVA_UPDATE_NATIVE_RENDER -> {
                    instance?.startThread()
                }
                else -> { }
            }
        }

        @JvmStatic
        fun shutdown() {
            // With no instance this when falls to else and nothing happens.
            when (instance?.threadMode) {
                ThreadMode.JAVA, ThreadMode.JAVA_UPDATE_NATIVE_RENDER -> {
                    // get() blocks the caller until moviShutdown has run on the graphics thread,
                    // so the native teardown finishes before the thread is stopped and the main GL
                    // context is released.
                    FutureTask { moviShutdown() }.also {
                        instance?.graphicsThread?.execute(it)
                        it.get()
                    }

                    instance?.stopThread()
                    instance?.mainGLContext?.release()

                    instance = null
                    initialized = false
                }
                // In NATIVE mode there is no Java graphics thread to stop, so only native shutdown
                // runs before the instance is cleared.
                ThreadMode.NATIVE -> {
                    moviShutdown()
                    instance = null
                    initialized = false
                }
                else -> { }
            }
        }

        // Suspends only when background mode is available and enabled; otherwise the graphics thread is stopped.
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun suspendRenderingPublic() {
            // initialized is set by initialize and cleared by shutdown; while it is false,
            // suspend stays false and the graphics thread is stopped.
            val suspend = isBackgroundModeAvailable() && initialized

            when (instance?.threadMode) {
                ThreadMode.JAVA, ThreadMode.JAVA_UPDATE_NATIVE_RENDER -> {
                    // This is the same blocking hand-off as in shutdown: native suspend runs on
                    // the graphics thread before the caller continues.
                    FutureTask { moviSuspend(suspend) }.also {
                        instance?.graphicsThread?.execute(it)
                        it.get()
                    }

                    // A thread stopped here is rebuilt by startThread in resumeRendering.
                    if (!suspend) instance?.stopThread()
                }
                ThreadMode.NATIVE -> {
                    moviSuspend(suspend)
                }
                else -> { }
            }
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun resumeRendering() {
            when (instance?.threadMode) {
                ThreadMode.JAVA, ThreadMode.JAVA_UPDATE_NATIVE_RENDER -> {
                    // If the thread survived a suspend, startThread leaves it in place; otherwise
                    // it builds a new one. Updates are resumed before moviResume runs on that
                    // thread.
                    instance?.startThread()
                    instance?.graphicsThread?.resumeUpdates()
                    FutureTask { moviResume() }.also {
                        instance?.graphicsThread?.execute(it)
                        it.get()
                    }
                }
                ThreadMode.NATIVE -> {
                    moviResume()
                }
                else -> { }
            }
        }

        fun isBackgroundModeAvailable(): Boolean {
            return moviBackgroundModeAvailable()
        }

        @Keep
        @JvmStatic
        private fun getDeviceInfo(): DeviceInfo {
            // The !! throws a NullPointerException if native code calls this before initialize or
            // after shutdown.
            return instance!!.device
        }

        @Keep
        @JvmStatic
        private fun initializeGraphicsThreadContext() {
            instance?.apply {
                // Each calling thread gets its own NativeContext built from the main EGL context,
                // keyed by thread id; closedownGraphicsThreadContext later removes and closes the
                // entry for that same thread.
                val nativeContext = NativeContext(mainGLContext.context)
                nativeContext.init()
                nativeContexts[Thread.currentThread().id] = nativeContext
            }
        }

        @Keep
        @JvmStatic
        private fun closedownGraphicsThreadContext() {
            val threadContext = instance?.nativeContexts?.remove(Thread.currentThread().id)
            threadContext?.close()
        }

        @Keep
        @JvmStatic
        private fun getMoviEGLContext(): Long {
            // EGLContext.getNativeHandle exists from API 21. Older releases expose only the int
            // handle, which is widened to Long. Either branch yields 0 when there is no instance
            // or context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return instance?.mainGLContext?.context?.nativeHandle ?: 0L
            } else {
                try {
                    return instance?.mainGLContext?.context?.handle?.toLong() ?: 0L
                } catch (e: Exception) {
                    // no usable handle, report none
                }
            }
            return 0L
        }

        @Keep
        @JvmStatic
        internal fun getMainContext(): EGLContext? {
            return instance?.mainGLContext?.context
        }

        @Keep
        @JvmStatic
        private fun hasPermission(permission: String): Boolean {
            // Below API 23, permissions are granted at install time, so true is returned. A
            // context already collected from the weak reference gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val context = instance?.context
                if (context != null) {
                    return ContextCompat.checkSelfPermission(
                        context, permission) == PackageManager.PERMISSION_GRANTED
                } else {
                    return false
                }
            } else {
                return true
            }
        }

        @Keep
        @JvmStatic
        private fun systemErrorOccurred() {
            // The list is replaced rather than appended to. Only DEVELOPER-audience errors reach
            // the listener, and any FATAL error triggers shutdown after the listener has been
            // notified.
            systemErrors = collectSystemErrors()

            instance?.listener.collectNotify { listener: MoviSystemErrorListener ->
                systemErrors.filter { it.audience == MoviError.Audience.DEVELOPER }.forEach {
                    listener.onSystemErrorProduced(it)
                }
            }

            if (systemErrors.any { it.severity == MoviError.Severity.FATAL }) {
                shutdown()
            }
        }

        private fun collectSystemErrors(): ArrayList<MoviError> =
            collect { moviGetSystemError() }

        fun addListener(listener: LifecycleListener) {
            listeners.add(listener)
        }

        fun removeListener(listener: LifecycleListener) {
            listeners.remove(listener)
        }

        /**
         * This is passed to GraphicsThread as its update callback. Native update runs on that
         * thread, then listeners are notified later on the main looper.
         */
        private fun update() {
            moviUpdate()
            mainHandler.post {
                for (listener in listeners) {
                    listener.onUpdate()
                }
            }
        }

        /**
         * The handle identifies a native render target; these thin wrappers expose private
         * externals to callers.
         */
        fun render(handle: Long, width: Float, height: Float, rotation: Int) {
            moviRender(handle, width, height, rotation)
        }

        fun renderTargetNeedsRender(handle: Long) {
            moviRenderTargetNeedsRender(handle)
        }

        fun renderTargetResized(handle: Long, width: Float, height: Float, rotation: Int) {
            moviRenderTargetResized(handle, width, height, rotation)
        }

        fun setRenderTargetPublic(handle: Long, surface: Surface?) {
            moviSetRenderTarget(handle, surface)
        }

        fun initialise(handle: Long, userData: Any) {
            moviInitialiseSubtitles(handle, userData)
        }

        fun setMainThread() {
            moviSetMainThread()
        }

        @JvmStatic
        private external fun moviBackgroundModeAvailable(): Boolean

        @JvmStatic
        private external fun moviGetMainThreadMode(): Int

        @JvmStatic
        private external fun moviGetSystemError(): MoviError?

        @JvmStatic
        private external fun moviInitialiseSubtitles(handle: Long, userData: Any)

        @JvmStatic
        private external fun moviInitialize(clientId: String, key: String, signature: String, deviceDescription: String)

        @JvmStatic
        private external fun moviRender(handle: Long, width: Float, height: Float, rotation: Int)

        @JvmStatic
        private external fun moviRenderTargetNeedsRender(handle: Long)

        @JvmStatic
        private external fun moviRenderTargetResized(handle: Long, width: Float, height: Float, rotation: Int)

        @JvmStatic
        private external fun moviResume()

        @JvmStatic
        private external fun moviSetMainThread()

        @JvmStatic
        private external fun moviSetRenderTarget(handle: Long, surface: Surface?)

        @JvmStatic
        private external fun moviShutdown(): Boolean

        @JvmStatic
        private external fun moviSuspend(suspend: Boolean)

        @JvmStatic
        private external fun moviUpdate()
    }

    /**
     * Stays JAVA until initialize reads the native mode.
     */
    var threadMode = Movi.ThreadMode.JAVA
        private set
    /**
     * Created with EGL_NO_CONTEXT as its share context. It is the context that per-thread
     * NativeContexts and getMoviEGLContext refer to.
     */
    val mainGLContext = GlContext(EGL14.EGL_NO_CONTEXT, 2)
    val device = DeviceInfo(context)

    /**
     * This may return null once the application context has been garbage-collected.
     */
    val context: Context?
        get() = contextRef.get()
    /**
     * The map is synchronized because entries are added and removed from whichever threads native
     * code calls back on.
     */
    private val nativeContexts = Collections.synchronizedMap(ArrayMap<Long, NativeContext>())
    var graphicsThread: GraphicsThread? = null
        private set
    private val contextRef = WeakReference(context)
    val listener: MoviSystemErrorListener = listener

    private fun startThread() {
        if (graphicsThread == null) {
            // The null check makes repeated calls a no-op while a thread exists.
            graphicsThread = GraphicsThread(Companion::update, true)
            graphicsThread?.start()
        }
    }

    private fun stopThread() {
        // Clearing the field lets the next startThread create a fresh thread.
        graphicsThread?.stop()
        graphicsThread = null
    }
}
