/*
 * Acts as one multi-purpose holder whose behaviour is fixed by the constructor that built it: each
 * constructor sets kind and puts up to three objects into first, second and third. Every other
 * method casts those fields to the types it expects, so a method works only on an instance whose
 * constructor stored those types; any other pairing fails with a cast or null error.
 * releaseResources, onSuccess and onFailure also branch on kind and settle camera and surface
 * futures differently for each kind. The companion's scheduling helpers read a main-thread Handler
 * and an ExecutorService from workService, which the no-argument constructor builds.
 */
package app.core

import android.content.ClipDescription
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Surface
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras

import animation.AnimationValue
import animvalue.FrameInfo
import appcompat.DaylightState
import appcompat.DialogController
import appcompat.DrawerToggleDelegate
import util.StringUtils
import com.google.android.exoplayer2.audio.SonicAudioProcessor as PitchProcessor
import com.google.android.exoplayer2.audio.AudioProcessor as SampleProcessor
import com.google.android.exoplayer2.audio.SilenceSkippingAudioProcessor as SilenceSkipper
import com.google.common.util.concurrent.FutureCallback
import camera.CameraInitException
import camera.CameraOpenException
import camera.CameraOutput
import camera.RequestCancelledException
import camera.SurfaceResult
import camerainternal.CameraFactory
import camerainternal.CaptureSession
import camerainternal.DispatchRunnable
import cameralog.CameraLogger
import capture.CaptureCallback
import capture.CaptureRequestConfig
import androidx.core.util.Preconditions
import com.google.common.collect.ImmutableList
import androidx.concurrent.futures.CallbackToFutureAdapter
import config.ConfigValue
import constraints.LayoutWidget
import constraints.LayoutWidgetContainer
import androidx.core.util.Consumer
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as queryDatabase
import dispatch.DispatchTask
import androidx.appcompat.content.res.AppCompatResources
import executors.ExecutorProvider
import app.sdk.callbacks.ConstructorSupplier
import com.google.android.exoplayer2.extractor.Extractor
import androidx.core.content.res.ResourcesCompat
import java.util.concurrent.Future
import inputcontent.ContentInfoImpl
import jobs.QueueTask
import logging.Logger2
import measure.WidgetMeasure
import measure.WidgetMeasurer
import menu.MenuHandler
import callback.ResourceFactory
import quirks.DeviceQuirks
import quirks.ExcludedSupportedSizesQuirk
import quirks.ExtraOutputSizesQuirk
import app.concurrent.DelayedFuture
import scrolling.ScrollChangeListener
import session.SessionListener
import session.SessionProvider
import sizes.CameraIdHolder
import com.belsatro.sdk.util.concurrency.NamedThreadFactory
import transport.Priority
import transportcontext.TransportContext
import androidx.appcompat.widget.ResourceManagerInternal
import callback.RetryCallback

import java.lang.reflect.Constructor
import java.util.Arrays
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Names the completer type used by releaseResources, onFailure and attachCompleter, which all
 * settle futures of Any?.
 */
private typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>

/**
 * One class serves as drawer toggle delegate, content info, future callback, completer resolver
 * and scroll listener at once; only the members that match the building constructor's field types
 * can be used on a given instance.
 */
open class StateHolder : DrawerToggleDelegate, ContentInfoImpl, FutureCallback<Any?>, CallbackToFutureAdapter.Resolver<Any?>, ScrollChangeListener {

    // Selects which behaviour the shared methods use.
    @JvmField
    var kind: Int = 0

    // Holds the secondary object for the kind, for example the TypedArray, the LocationManager,
    // the ViewModel factory, the WidgetMeasure or the failure flag used by createExtractor.
    @JvmField
    var second: Any? = null

    // Holds the primary object for the kind, for example a Context, a lock object, a Toolbar, a
    // FrameInfo, a RoomDatabase, a completer or a listener set.
    @JvmField
    var first: Any? = null

    // Holds the third object for the kind, such as default creation extras, a static animation
    // value, a Priority or the layout container to lay out; several constructors leave it null.
    @JvmField
    var third: Any? = null

    // Builds a bare holder for the given kind. 20 gets two empty immutable lists, 21 a fresh
    // FrameInfo with no static value, and 24 to 26 get nothing. Any other kind gets a lock object,
    // an insertion-ordered map and a set, which is the shape collectCameraInfos and
    // getValuesSnapshot expect.
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            20 -> {
                this.first = Collections.emptyList<Any?>()
                this.second = Collections.emptyList<Any?>()
            }

            21 -> {
                this.first = FrameInfo()
                this.third = null
            }

            24 -> {
            }

            25 -> {
            }

            26 -> {
            }

            else -> {
                // This plain object serves only as the monitor that collectCameraInfos and
                // getValuesSnapshot lock on.
                this.first = Any()
                this.second = LinkedHashMap<Any?, Any?>()
                this.third = HashSet<Any?>()
            }
        }
    }

    companion object {
        @JvmField
        var sharedInstance: StateHolder? = null

        /**
         * Must hold an instance from the no-argument constructor before execute, postDelayed,
         * cancelScheduled, executeInBackground or the ResourceFactory constructor runs, since each
         * dereferences it with !! and casts its fields.
         */
        @JvmField
        var workService: StateHolder? = null

        /**
         * Wraps the styled attributes in a kind-5 holder; the TypedArray stays open until recycle2
         * is called.
         */
        @JvmStatic
        fun obtainAttributes(context: Context, set: AttributeSet?, attrs: IntArray): StateHolder {
            return StateHolder(context, context.obtainStyledAttributes(set, attrs))
        }

        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int
        ): StateHolder {
            return StateHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }

        // Runs at once on the main thread, otherwise posts to the main handler.
        @JvmStatic
        fun execute(runnable: Runnable) {
            // myLooper returns null on threads that have no looper, and those threads take the
            // posting path.
            val looper = Looper.myLooper()
            if (looper != null && looper == Looper.getMainLooper()) {
                runnable.run()
            } else {
                (workService!!.first as Handler).post(runnable)
            }
        }

        @JvmStatic
        fun postDelayed(runnable: Runnable, delayMillis: Long) {
            (workService!!.first as Handler).postDelayed(runnable, delayMillis)
        }

        /**
         * Runs the task now and, while it fails, reschedules it on the main handler with the delay
         * doubled each time. Starting at 100 ms, the attempts run after waits of 100, 200, 400 and
         * 800 ms. The fifth attempt carries 1600 ms, so if it fails the method logs an error and
         * stops.
         */
        @JvmStatic
        fun retryWithBackOff(task: RetryCallback, delayMillis: Long) {
            // A null result counts as failure, because only an exact true ends the retries with
            // success.
            val result = task.attempt() as Boolean?
            if (true == result) {
                Logger2.log("BelsatroWorkService", "BackOff success", 0, false)
            } else if (delayMillis < TimeUnit.SECONDS.toMillis(1L)) {
                Logger2.log("BelsatroWorkService", "BackOff fail, try again in %dms", 0, false, delayMillis)
                // The next attempt waits twice as long.
                postDelayed({ retryWithBackOff(task, delayMillis * 2) }, delayMillis)
            } else {
                Logger2.error("BelsatroWorkService", "BackOff stopped, wait time exceeded 1 second")
            }
        }

        /**
         * Removes only those pending posts of this exact Runnable instance that are still queued
         * on the main handler.
         */
        @JvmStatic
        fun cancelScheduled(runnable: Runnable) {
            (workService!!.first as Handler).removeCallbacks(runnable)
        }

        /**
         * Runs on the five-thread pool that the no-argument constructor creates, not on the main
         * thread.
         */
        @JvmStatic
        fun executeInBackground(runnable: Runnable) {
            (workService!!.second as ExecutorService).execute(runnable)
        }
    }

    constructor(third: Any?, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.third = third
        this.first = first
        this.second = second
    }

    // Creates an extractor through a constructor from the supplier held in first, passing args to
    // it, or returns null when no constructor is available.
    fun createExtractor(vararg args: Any?): Extractor? {
        val constructor: Constructor<*>?
        synchronized(this.second as AtomicBoolean) {
            constructor = if ((this.second as AtomicBoolean).get()) {
                this.third as Constructor<*>?
            } else {
                // A constructor returned here is not cached, so each call asks the supplier again
                // until a lookup fails with ClassNotFoundException.
                try {
                    (this.first as ConstructorSupplier).getConstructor()
                } catch (e: ClassNotFoundException) {
                    // Remember that the extension class is missing.
                    (this.second as AtomicBoolean).set(true)
                    this.third as Constructor<*>?
                } catch (e: Exception) {
                    // Failures other than a missing class are not remembered, so a later call will
                    // try the supplier again.
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        // Reached when the class is missing and third holds no fallback constructor.
        if (constructor == null) {
            return null
        }
        try {
            // Any reflection failure, including an exception thrown inside the constructor, is
            // rethrown as IllegalStateException.
            return constructor.newInstance(*args) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    // Resolves the font resource at index through ResourcesCompat. It returns null when the
    // attribute has no resource id (0) or when the context is restricted.
    fun getFont(index: Int, style: Int, fontCallback: ResourcesCompat.FontCallback?): Typeface? {
        var typeface = null as Typeface?
        val resourceId = (this.second as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        // One TypedValue is created lazily and reused for every later lookup on this holder.
        if (this.third as TypedValue? == null) {
            this.third = TypedValue()
        }
        val context = this.first as Context
        val typedValue = this.third as TypedValue
        return if (context.isRestricted) {
            typeface
        } else {
            ResourcesCompat.getFont(context, resourceId, typedValue, style, fontCallback)
        }
    }

    fun getIntValue(index: Int, defaultValue: Int): Int {
        return (this.second as TypedArray).getInt(index, defaultValue)
    }

    // Returns the provider's last fix only while that provider is enabled. Any exception from the
    // LocationManager, such as a SecurityException for a missing permission, yields null.
    fun getLastKnownLocation(provider: String): Location? {
        try {
            if ((this.second as LocationManager).isProviderEnabled(provider)) {
                return (this.second as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
        }
        return null
    }

    fun getResourceIdOr(index: Int, defaultValue: Int): Int {
        return (this.second as TypedArray).getResourceId(index, defaultValue)
    }

    fun getStringValue(index: Int): String? {
        return (this.second as TypedArray).getString(index)
    }

    // Reads the distinct tags stored for one work spec from the Room database in first. The result
    // keeps cursor order and may contain null entries for null tags.
    fun getTagsForWorkSpec(workSpecId: String?): ArrayList<String?> {
        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        // Binding null makes work_spec_id=? match no rows in SQL, so a null id yields an empty
        // list.
        if (workSpecId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, workSpecId)
        }
        (this.first as RoomDatabase).assertNotSuspendingTransaction()
        val cursor = queryDatabase(this.first as RoomDatabase, query, false, null)
        try {
            val arrayList = ArrayList<String?>(cursor.count)
            while (cursor.moveToNext()) {
                arrayList.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
            return arrayList
        } finally {
            cursor.close()
            query.release()
        }
    }

    fun getTextValue(index: Int): CharSequence? {
        return (this.second as TypedArray).getText(index)
    }

    // By default the frame is ignored and the static value held in third is returned; an override
    // can compute a value from the frame instead.
    open fun getResult(frameInfo: FrameInfo): Any? {
        return this.third
    }

    // Fills the single FrameInfo held in first and passes it to getResult. The same object is
    // overwritten on every call, so a caller must not keep it between calls.
    fun fillAndGetResult(
        startFrame: Float,
        endFrame: Float,
        startValue: Any?,
        endValue: Any?,
        linearKeyframeProgress: Float,
        interpolatedKeyframeProgress: Float,
        overallProgress: Float
    ): Any? {
        val frameInfo = this.first as FrameInfo
        frameInfo.startFrame = startFrame
        frameInfo.endFrame = endFrame
        frameInfo.startValue = startValue
        frameInfo.endValue = endValue
        frameInfo.linearKeyframeProgress = linearKeyframeProgress
        frameInfo.interpolatedKeyframeProgress = interpolatedKeyframeProgress
        frameInfo.overallProgress = overallProgress
        return getResult(frameInfo)
    }

    fun hasValue2(index: Int): Boolean {
        return (this.second as TypedArray).hasValue(index)
    }

    @Throws(CameraInitException::class)
    fun collectCameraInfos(cameraFactory: CameraFactory) {
        // Holds the same lock as getValuesSnapshot, so a snapshot never sees a half-filled map.
        synchronized(this.first!!) {
            try {
                // Copying into a LinkedHashSet drops duplicate ids and keeps the factory's order;
                // an id already in the map has its camera replaced.
                for (cameraId in LinkedHashSet<String>(cameraFactory.availableCameraIds)) {
                    CameraLogger.log("CameraRepository")
                    (this.second as MutableMap<Any?, Any?>).put(cameraId, cameraFactory.getCamera(cameraId))
                }
            } catch (e: CameraOpenException) {
                // The first camera that fails to open stops the loop, and cameras stored before it
                // stay in the map.
                throw CameraInitException(e)
            }
        }
    }

    // Loads the widget's behaviours and current size into the shared WidgetMeasure, runs the
    // measurer, then writes the measured size and baseline back to the widget. It returns whether
    // the measurer asked for a solver pass.
    fun measureChild(measurer: WidgetMeasurer, widget: LayoutWidget, strategy: Int): Boolean {
        val measure = this.second as WidgetMeasure
        val behaviors = widget.listDimensionBehaviors
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = widget.getWidth()
        (this.second as WidgetMeasure).verticalDimension = widget.getHeight()
        val current = this.second as WidgetMeasure
        // Cleared before measuring so the returned flag reflects only this measurer call.
        current.measuredNeedsSolverPass = false
        current.measureStrategy = strategy
        val horizontalMatch: Boolean = current.horizontalBehavior == 3
        val verticalMatch: Boolean = current.verticalBehavior == 3
        val horizontalUseRatio: Boolean = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalUseRatio: Boolean = verticalMatch && widget.dimensionRatio > 0.0f
        val matchDefaults = widget.resolvedMatchConstraintDefault
        // With behaviour 3 on both axes, a ratio of 1.5 and resolved defaults of 4 on both axes,
        // both behaviours are passed to the measurer as 1.
        if (horizontalUseRatio && matchDefaults[0] == 4) {
            current.horizontalBehavior = 1
        }
        if (verticalUseRatio && matchDefaults[1] == 4) {
            current.verticalBehavior = 1
        }
        measurer.measure(widget, current)
        widget.setWidth((this.second as WidgetMeasure).measuredWidth)
        widget.setHeight((this.second as WidgetMeasure).measuredHeight)
        val result = this.second as WidgetMeasure
        widget.hasBaseline = result.measuredHasBaseline
        widget.setBaselineDistance(result.measuredBaseline)
        val finished = this.second as WidgetMeasure
        // The strategy is reset to 0 so a later use of the shared WidgetMeasure does not inherit
        // this call's strategy.
        finished.measureStrategy = 0
        return finished.measuredNeedsSolverPass
    }

    // Returns true as soon as one handler's host reports true from dispatchItemSelected, so the
    // handlers after it are not called. An empty list returns false.
    fun hasActiveListeners(): Boolean {
        for (handler in this.second as CopyOnWriteArrayList<*>) {
            if ((handler as MenuHandler).host.dispatchItemSelected()) {
                return true
            }
        }
        return false
    }

    // Drops the value in second and reports the error to every registered SessionListener with
    // code 1 when usePrimaryCode is set, otherwise 3.
    fun notifyFailure(error: Exception?, usePrimaryCode: Boolean) {
        this.second = null
        // The set is copied and cleared before any listener runs. A listener added during onError
        // is therefore kept for later and is not called in this pass.
        val snapshot = ImmutableList.copyOf(this.first as Set<*>)
        (this.first as MutableSet<*>).clear()
        val iterator = snapshot.listIterator(0)
        while (iterator.hasNext()) {
            val listener = iterator.next() as SessionListener
            listener.onError(if (usePrimaryCode) 1 else 3, error)
        }
    }

    // Settles the kind's pending work: kind 6 releases the Surface and its SurfaceTexture, 8
    // completes with null, 9 reports result code 0 to the consumer, 13 completes with the
    // CameraOutput in second, and any other kind clears the session's pending request.
    fun releaseResources() {
        when (kind) {
            6 -> {
                (this.first as Surface).release()
                (this.second as SurfaceTexture).release()
            }

            8 -> {
                // checkState throws when the completer was already settled, because set then
                // returns false.
                Preconditions.checkState((this.first as FutureCompleter).set(null))
            }

            9 -> {
                val consumer = this.first as Consumer<Any?>
                val surface = this.second as Surface?
                consumer.accept(SurfaceResult(0, surface))
            }

            13 -> {
                (this.first as FutureCompleter).set(this.second as CameraOutput?)
            }

            else -> {
                (this.third as CaptureSession).pendingRequest = null
            }
        }
    }

    // Queues a dispatch of event for the LifecycleRegistry in first on the handler in second.
    fun postObserver(event: Lifecycle.Event) {
        val pending = this.third as DispatchRunnable?
        if (pending != null) {
            pending.run()
        }
        val runnable = DispatchRunnable(this.first as LifecycleRegistry, event)
        // Only the newest dispatch is kept in third, which is the one the next call will flush.
        this.third = runnable
        (this.second as Handler).postAtFrontOfQueue(runnable)
    }

    fun execute2(runnable: Runnable) {
        (this.second as ExecutorService).execute(runnable)
    }

    fun recycle2() {
        (this.second as TypedArray).recycle()
    }

    // Builder setter. A null value throws at once instead of at build time; buildTransportContext
    // later checks the field.
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.first = backendName
    }

    fun setPriority(priority: Priority?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        this.third = priority
    }

    // Always returns null for this holder.
    final override fun getInputContentInfo(): Any? {
        return null
    }

    // Sets the container's size with its minimum sizes cleared, then puts the minimums back with
    // negative values raised to 0. It then lays out the container held in third.
    fun layoutChild(container: LayoutWidgetContainer, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        (this.third as LayoutWidgetContainer).layout()
    }

    // Sets the Toolbar navigation icon, then its description through setUpDescription.
    final override fun setUpIndicator(drawable: Drawable?, contentDescription: Int) {
        (this.first as Toolbar).setNavigationIcon(drawable)
        setUpDescription(contentDescription)
    }

    // Rebuilds the list in first with every child that has behaviour 3 on either axis. Children
    // arrive in container order, and an empty container leaves the list empty.
    fun collectMatchConstrained(container: LayoutWidgetContainer) {
        (this.first as ArrayList<Any?>).clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children.get(index) as LayoutWidget
            val behaviors = widget.listDimensionBehaviors
            if (behaviors[0] == 3 || behaviors[1] == 3) {
                (this.first as ArrayList<Any?>).add(widget)
            }
        }
        // Marks the dependency graph for a rebuild, because the set of collected widgets may have
        // changed.
        container.dependencyGraph.needBuildGraph = true
    }

    final override fun getContentUri(): Uri? {
        return this.first as Uri?
    }

    final override fun requestPermission() {
    }

    final override fun isNavigationVisible(): Boolean {
        return true
    }

    final override fun getLinkUri(): Uri? {
        return this.third as Uri?
    }

    // Passes the two views held in first and second to DialogController along with the scrolled
    // view.
    final override fun onScrollChanged(view: NestedScrollView?) {
        DialogController.updateScrollIndicators(view, this.first as View?, this.second as View?)
    }

    final override fun getDescription(): ClipDescription? {
        return this.second as ClipDescription?
    }

    // Returns the given sizes plus any extra ones for a known device, minus the sizes excluded for
    // this device, camera and format. Order is kept and extras go at the end.
    fun filterSupportedSizes(sizes: Array<Size>, format: Int): Array<Size> {
        val arrayList = ArrayList<Size>(Arrays.asList(*sizes))
        if (this.second as ExtraOutputSizesQuirk? != null) {
            val extraSizes: Array<Size>
            // Extra sizes are added only when the ExtraOutputSizesQuirk was found at construction
            // and the device is one specific model with format 34; every other case adds nothing.
            if (format == 34 && "motorola".equals(Build.BRAND, ignoreCase = true) && "moto e5 play".equals(
                    Build.MODEL, ignoreCase = true
                )
            ) {
                extraSizes = arrayOf(
                    Size(1920, 1080),
                    Size(1440, 1080),
                    Size(1280, 720),
                    Size(960, 720),
                    Size(864, 480),
                    Size(720, 480)
                )
            } else {
                extraSizes = arrayOf()
            }
            if (extraSizes.size > 0) {
                arrayList.addAll(Arrays.asList(*extraSizes))
            }
        }
        val idHolder = this.third as CameraIdHolder
        val excluded: List<Size>
        // With no ExcludedSupportedSizesQuirk loaded, nothing is excluded on any device.
        if (DeviceQuirks.quirks.get(ExcludedSupportedSizesQuirk::class.java) == null) {
            excluded = ArrayList()
        } else {
            val cameraId = idHolder.cameraId
            val brand = Build.BRAND

            // specific quirks to apply according to different devices.
            if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6".equals(Build.DEVICE, ignoreCase = true)) {
                val deviceSizes = ArrayList<Size>()
                if (cameraId == "0" && format == 256) {
                    deviceSizes.add(Size(4160, 3120))
                    deviceSizes.add(Size(4000, 3000))
                }
                excluded = deviceSizes
            } else if (!"OnePlus".equals(brand, ignoreCase = true) || !"OnePlus6T".equals(
                    Build.DEVICE, ignoreCase = true
                )
            ) {
                // Reached for every device except the second model of the first brand. That model
                // falls to the final else and gets the same two exclusions as the first model.
                if ("HUAWEI".equals(brand, ignoreCase = true) && "HWANE".equals(Build.DEVICE, ignoreCase = true)) {
                    val deviceSizes = ArrayList<Size>()
                    if (cameraId == "0" && (format == 34 || format == 35)) {
                        deviceSizes.add(Size(720, 720))
                        deviceSizes.add(Size(400, 400))
                    }
                    excluded = deviceSizes
                } else if (ExcludedSupportedSizesQuirk.matchesPrimaryDevices()) {
                    // For example, camera "0" with format 35 excludes seven sizes here, format 34
                    // excludes eight, and any other format excludes none.
                    val deviceSizes = ArrayList<Size>()
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                deviceSizes.add(Size(4128, 2322))
                                deviceSizes.add(Size(3088, 3088))
                                deviceSizes.add(Size(3264, 2448))
                                deviceSizes.add(Size(3264, 1836))
                                deviceSizes.add(Size(2048, 1536))
                                deviceSizes.add(Size(2048, 1152))
                                deviceSizes.add(Size(1920, 1080))
                            }
                        } else {
                            deviceSizes.add(Size(4128, 3096))
                            deviceSizes.add(Size(4128, 2322))
                            deviceSizes.add(Size(3088, 3088))
                            deviceSizes.add(Size(3264, 2448))
                            deviceSizes.add(Size(3264, 1836))
                            deviceSizes.add(Size(2048, 1536))
                            deviceSizes.add(Size(2048, 1152))
                            deviceSizes.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        deviceSizes.add(Size(3264, 2448))
                        deviceSizes.add(Size(3264, 1836))
                        deviceSizes.add(Size(2448, 2448))
                        deviceSizes.add(Size(1920, 1920))
                        deviceSizes.add(Size(2048, 1536))
                        deviceSizes.add(Size(2048, 1152))
                        deviceSizes.add(Size(1920, 1080))
                    }
                    excluded = deviceSizes
                } else if (ExcludedSupportedSizesQuirk.matchesSecondaryDevices()) {
                    val deviceSizes = ArrayList<Size>()
                    if (cameraId == "0") {
                        if (format != 34) {
                            if (format == 35) {
                                deviceSizes.add(Size(2048, 1536))
                                deviceSizes.add(Size(2048, 1152))
                                deviceSizes.add(Size(1920, 1080))
                            }
                        } else {
                            deviceSizes.add(Size(4128, 3096))
                            deviceSizes.add(Size(4128, 2322))
                            deviceSizes.add(Size(3088, 3088))
                            deviceSizes.add(Size(3264, 2448))
                            deviceSizes.add(Size(3264, 1836))
                            deviceSizes.add(Size(2048, 1536))
                            deviceSizes.add(Size(2048, 1152))
                            deviceSizes.add(Size(1920, 1080))
                        }
                    } else if (cameraId == "1" && (format == 34 || format == 35)) {
                        deviceSizes.add(Size(2576, 1932))
                        deviceSizes.add(Size(2560, 1440))
                        deviceSizes.add(Size(1920, 1920))
                        deviceSizes.add(Size(2048, 1536))
                        deviceSizes.add(Size(2048, 1152))
                        deviceSizes.add(Size(1920, 1080))
                    }
                    excluded = deviceSizes
                } else if (!"REDMI".equals(brand, ignoreCase = true) || !"joyeuse".equals(
                        Build.DEVICE, ignoreCase = true
                    )
                ) {
                    // Logged when the quirk is loaded but no device branch matched, in which case
                    // nothing is removed.
                    CameraLogger.log("ExcludedSupportedSizesQuirk")
                    excluded = Collections.emptyList()
                } else {
                    val deviceSizes = ArrayList<Size>()
                    if (cameraId == "0" && format == 256) {
                        deviceSizes.add(Size(9280, 6944))
                    }
                    excluded = deviceSizes
                }
            } else {
                val deviceSizes = ArrayList<Size>()
                if (cameraId == "0" && format == 256) {
                    deviceSizes.add(Size(4160, 3120))
                    deviceSizes.add(Size(4000, 3000))
                }
                excluded = deviceSizes
            }
        }
        // remove sizes
        if (!excluded.isEmpty()) {
            // removeAll drops every entry equal to an excluded Size, including duplicates in the
            // input.
            arrayList.removeAll(excluded)
        }
        // An empty result is only logged and is still returned to the caller.
        if (arrayList.isEmpty()) {
            CameraLogger.log("OutputSizesCorrector")
        }
        return arrayList.toTypedArray()
    }

    // Checks the builder fields and builds the context. With both the name and the priority unset,
    // the message reads "Missing required properties: backendName priority"; the byte array in
    // second may stay null.
    fun buildTransportContext(): TransportContext {
        var missing = ""
        if (this.first as String? == null) {
            missing = " backendName"
        }
        if (this.third as Priority? == null) {
            missing += " priority"
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(this.first as String, this.second as ByteArray?, this.third as Priority)
    }

    final override fun getUpIndicator(): Drawable? {
        return this.second as Drawable?
    }

    // A description id of 0 falls back to the CharSequence held in third, which may be null.
    final override fun setUpDescription(contentDescription: Int) {
        if (contentDescription == 0) {
            (this.first as Toolbar).setNavigationContentDescription(this.third as CharSequence?)
        } else {
            (this.first as Toolbar).setNavigationContentDescription(contentDescription)
        }
    }

    // Hooks a completer into the DelayedFuture in third. A cancellation runs DispatchTask(this, 5)
    // on the calling thread through the direct executor.
    final override fun attachCompleter(completer: FutureCompleter): Any {
        val cancelTask = DispatchTask(this, 5)
        val executor = ExecutorProvider.directExecutor()
        completer.addCancellationListener(cancelTask, executor)
        (this.third as DelayedFuture).pending.set(completer)
        // The returned text only labels the future for debugging, built from the callable's
        // toString.
        return "HandlerScheduledFuture-" + (this.second as Callable<*>).toString()
    }

    // Validates the three builder fields and builds the config. With delta and flags unset, the
    // message ends in " delta flags", and maxAllowedDelay is named between them when it is unset
    // too.
    fun buildDeltaConfig(): ConfigValue {
        var missing = ""
        if (this.first as Long? == null) {
            missing = " delta"
        }
        if (this.second as Long? == null) {
            missing += " maxAllowedDelay"
        }
        if (this.third as Set<*>? == null) {
            missing = StringUtils.concat(missing, " flags")
        }
        if (!missing.isEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return ConfigValue(
            this.first as Long,
            this.second as Long,
            this.third as Set<*>
        )
    }

    final override fun getThemedContext(): Context {
        return (this.first as Toolbar).context
    }

    // Every kind takes the same path: the Void result is ignored and releaseResources settles the
    // kind's work.
    final override fun onSuccess(result: Any?) {
        when (kind) {
            6 -> {
                result as Void?
                releaseResources()
            }

            8 -> {
                result as Void?
                releaseResources()
            }

            9 -> {
                result as Void?
                releaseResources()
            }

            13 -> {
                result as Void?
                releaseResources()
            }

            else -> {
                result as Void?
                releaseResources()
            }
        }
    }

    // Looks up or creates the model under a key built from the canonical name. For a.b.MyModel the
    // key is "androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.MyModel".
    fun getViewModel(modelClass: Class<*>): ViewModel {
        val canonicalName =
            modelClass.canonicalName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return createViewModel(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    /**
     * An existing instance of the right class is reused, and a requery factory (the saved-state
     * one) re-attaches it to the lifecycle. Otherwise a new one is created with the key in its
     * extras and stored; the store clears any previous model under that key.
     */
    fun createViewModel(modelClass: Class<*>, key: String): ViewModel {
        val store = this.first as ViewModelStore
        val existing = store.get(key)
        if (modelClass.isInstance(existing)) {
            (this.second as? ViewModelProvider.OnRequeryFactory)?.onRequery(existing!!)
            return existing as ViewModel
        }
        // The default extras are copied so adding the key never changes the shared defaults in
        // third.
        val extras = MutableCreationExtras(this.third as CreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        @Suppress("UNCHECKED_CAST")
        val viewModelClass = modelClass as Class<ViewModel>
        var viewModel: ViewModel
        try {
            viewModel = (this.second as ViewModelProvider.Factory).create(viewModelClass, extras)
        } catch (e: AbstractMethodError) {
            viewModel = (this.second as ViewModelProvider.Factory).create(viewModelClass)
        }
        val currentStore = this.first as ViewModelStore
        currentStore.put(key, viewModel)
        return viewModel
    }

    fun getBooleanValue(index: Int, defaultValue: Boolean): Boolean {
        return (this.second as TypedArray).getBoolean(index, defaultValue)
    }

    // Copies the map values under the camera lock so the caller can iterate without holding it.
    // Values that are equal collapse into one entry.
    fun getValuesSnapshot(): LinkedHashSet<Any?> {
        synchronized(this.first!!) {
            return LinkedHashSet<Any?>((this.second as Map<*, *>).values)
        }
    }

    // Tries the AppCompat lookup first. When the attribute is missing, has no resource id, or the
    // lookup returns null, it falls back to the TypedArray's own colour list.
    fun getColorStateListValue(index: Int): ColorStateList? {
        if ((this.second as TypedArray).hasValue(index)) {
            val resourceId = (this.second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val colorStateList = AppCompatResources.getColorStateList(this.first as Context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        return (this.second as TypedArray).getColorStateList(index)
    }

    fun getDimensionOffset(index: Int, defaultValue: Int): Int {
        return (this.second as TypedArray).getDimensionPixelOffset(index, defaultValue)
    }

    fun getDimensionPixelSize2(index: Int, defaultValue: Int): Int {
        return (this.second as TypedArray).getDimensionPixelSize(index, defaultValue)
    }

    // Prefers AppCompat's drawable loading for resource ids and otherwise reads the drawable
    // straight from the TypedArray.
    fun getDrawableValue(index: Int): Drawable? {
        if ((this.second as TypedArray).hasValue(index)) {
            val resourceId = (this.second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                return AppCompatResources.getDrawable(this.first as Context, resourceId)
            }
        }
        return (this.second as TypedArray).getDrawable(index)
    }

    // Handles a failed future per kind: 6 rethrows, 8 cancels the future in second on request
    // cancellation and otherwise completes with null, 9 accepts only cancellation and reports
    // result code 1, 13 passes the error on, and other kinds fail every queued request.
    final override fun onFailure(error: Throwable) {
        when (kind) {
            6 -> {
                throw IllegalStateException("Future should never fail. Did it get completed by GC?", error)
            }

            8 -> {
                if (error is RequestCancelledException) {
                    Preconditions.checkState((this.second as Future<*>).cancel(false))
                } else {
                    Preconditions.checkState((this.first as FutureCompleter).set(null))
                }
            }

            9 -> {
                val isCancelled = error is RequestCancelledException
                Preconditions.checkState(
                    isCancelled,
                    "Camera surface session should only fail with request cancellation. Instead failed due to:\n$error"
                )
                val consumer = this.first as Consumer<Any?>
                val surface = this.second as Surface?
                consumer.accept(SurfaceResult(1, surface))
            }

            13 -> {
                (this.first as FutureCompleter).setException(error)
            }

            else -> {
                (this.third as CaptureSession).pendingRequest = null
                // Each queued request config is reported to the capture callback, and the list is
                // then cleared so the same requests are not reported twice.
                if (!(this.first as List<*>).isEmpty()) {
                    for (config in this.first as List<*>) {
                        (this.second as CaptureCallback).onRequestFailed(config as CaptureRequestConfig)
                    }
                    (this.first as MutableList<*>).clear()
                }
            }
        }
    }

    // Unlike getDrawableValue, this has no TypedArray fallback and returns null when the attribute
    // is missing or has no resource id.
    fun getDrawableFromCache(index: Int): Drawable? {
        if ((this.second as TypedArray).hasValue(index)) {
            val resourceId = (this.second as TypedArray).getResourceId(index, 0)
            if (resourceId != 0) {
                val manager = ResourceManagerInternal.get()
                val context = this.first as Context
                val drawable: Drawable?
                synchronized(manager) {
                    drawable = manager.getDrawable(context, resourceId)
                }
                return drawable
            }
        }
        return null
    }

    // Delegates with mask 0, which leads to empty creation extras.
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) : this(store, factory, 0)

    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, mask: Int) : this(store, factory, CreationExtras.Empty)

    /**
     * Owners without a default factory share the NewInstanceFactory instance.
     */
    constructor(owner: ViewModelStoreOwner) : this(
        owner.viewModelStore,
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            ViewModelProvider.NewInstanceFactory.instance
        },
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    constructor(owner: ViewModelStoreOwner, factory: ViewModelProvider.Factory) : this(
        owner.viewModelStore,
        factory,
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    )

    // Appends a new silence skipper and a new pitch processor after the given processors.
    constructor(processors: Array<SampleProcessor>) : this(
        processors,
        SilenceSkipper(),
        PitchProcessor()
    )

    // Kind 18 is used by postObserver. The no-argument Handler binds to the calling thread's
    // looper, so it must be built on a thread that has one.
    constructor(provider: LifecycleOwner) {
        this.kind = 18
        this.first = LifecycleRegistry(provider)
        this.second = Handler()
    }

    // Kind 23 starts a QueueTask on the background pool at once, so workService must already be
    // set.
    constructor(queueConfig: ResourceFactory) {
        this.kind = 23
        this.first = LinkedList<Any?>()
        this.second = HashMap<Any?, Any?>()
        this.third = queueConfig
        executeInBackground(QueueTask(this, 200, queueConfig, 5))
    }

    // Kind 0 wraps the Room database used by getTagsForWorkSpec; the two helpers receive this
    // holder and the database.
    constructor(database: RoomDatabase) {
        this.kind = 0
        this.first = database
        this.second = InsertionAdapter(this, database, 6)
        this.third = SharedStatement(this, database, 2)
    }

    // Kind 21 returns staticValue from getResult for every frame unless getResult is overridden.
    constructor(staticValue: AnimationValue) {
        this.kind = 21
        this.first = FrameInfo()
        this.third = staticValue
    }

    // Builds the shape the companion helpers expect: the five-thread pool in second, the
    // main-looper Handler in first and a single-thread scheduler in third.
    constructor() {
        this.kind = 22
        this.second = Executors.newFixedThreadPool(5, NamedThreadFactory("Acme-WS", false))
        this.first = Handler(Looper.getMainLooper())
        this.third = Executors.newSingleThreadScheduledExecutor(NamedThreadFactory("Acme-D-WS", false))
    }

    // Kind 19 backs getViewModel and createViewModel.
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationExtras) {
        this.kind = 19
        this.first = store
        this.second = factory
        this.third = defaultCreationExtras
    }

    // Kind 7 backs filterSupportedSizes; second is null when the device has no
    // ExtraOutputSizesQuirk, and then no extra sizes are ever added.
    constructor(cameraId: String) {
        this.kind = 7
        this.second = DeviceQuirks.quirks.get(ExtraOutputSizesQuirk::class.java)
        this.first = cameraId
        this.third = CameraIdHolder(cameraId, 0)
    }

    // Kind 17 backs getContentUri, getDescription and getLinkUri, and any of the three may be
    // null.
    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        this.kind = 17
        this.first = contentUri
        this.second = description
        this.third = linkUri
    }

    // Kind 16 keeps handlers in a CopyOnWriteArrayList, so hasActiveListeners iterates a snapshot
    // even if the list changes meanwhile.
    constructor(invalidateCallback: Runnable) {
        this.kind = 16
        this.second = CopyOnWriteArrayList<Any?>()
        this.third = HashMap<Any?, Any?>()
        this.first = invalidateCallback
    }

    //Android's Typed Array, based on XML-inflated attrs.
    constructor(context: Context, typedArray: TypedArray) {
        // Kind 5 backs all of the TypedArray readers; the Context is used for the AppCompat and
        // font lookups.
        this.kind = 5
        this.first = context
        this.second = typedArray
    }

    // Kind 4 pairs the context and LocationManager used by getLastKnownLocation with a fresh
    // DaylightState.
    constructor(context: Context, locationManager: LocationManager) {
        this.kind = 4
        this.third = DaylightState()
        this.first = context
        this.second = locationManager
    }

    // Kind 15 backs measureChild, layoutChild and collectMatchConstrained.
    constructor(container: LayoutWidgetContainer) {
        this.kind = 15
        this.first = ArrayList<Any?>()
        this.second = WidgetMeasure()
        this.third = container
    }

    constructor(processors: Array<SampleProcessor>, silenceSkipper: SilenceSkipper, pitchProcessor: PitchProcessor) {
        this.kind = 27
        // The chain has two slots more than the input. With two processors, the array has length
        // 4, the silence skipper sits at index 2 and the pitch processor at index 3.
        val allProcessors = arrayOfNulls<SampleProcessor>(processors.size + 2)
        this.first = allProcessors
        System.arraycopy(processors, 0, allProcessors, 0, processors.size)
        this.second = silenceSkipper
        this.third = pitchProcessor
        val chain = this.first as Array<SampleProcessor?>
        chain[processors.size] = silenceSkipper
        chain[processors.size + 1] = pitchProcessor
    }

    // Kind 29 backs createExtractor; the flag starts false so the first call asks the supplier.
    constructor(router: ConstructorSupplier) {
        this.kind = 29
        this.first = router
        this.second = AtomicBoolean(false)
    }

    // Kind 28 starts with an empty listener set, which notifyFailure drains.
    constructor(provider: SessionProvider) {
        this.kind = 28
        this.third = provider
        this.first = HashSet<Any?>()
    }
}
