package app.ui.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/**
 * Helper for accessing features in [Handler].
 */
object HandlerCompat {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Creates an asynchronous [Handler] for the given [Looper]. On API 28 and newer this calls
     * `Handler.createAsync` through reflection; before that it uses the hidden async constructor,
     * and falls back to a plain synchronous [Handler] when that constructor is missing.
     *
     * @param looper the looper to use for dispatching messages.
     */
    @JvmStatic
    fun createAsyncHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            // On this path a missing method or a failing invoke is thrown to the caller; only the
            // older constructor lookup has a fallback.
            val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            // createAsync is static, so the receiver is null.
            return method.invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler>?
        try {
            constructor = Handler::class.java
                .getDeclaredConstructor(
                    Looper::class.java, Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-Async support.
            return Handler(looper)
        }
        // Hidden async constructor before API 28.
        return constructor.newInstance(looper, null, true)
    }

    // Main looper handler; null when it could not be created.
    private val mainHandler: MainHandler? = runCatching {
        // runCatching keeps a failure here from failing the initialization of HandlerCompat
        // itself.
        MainHandler(createAsyncHandler(Looper.getMainLooper()))
    }.getOrNull()
}
