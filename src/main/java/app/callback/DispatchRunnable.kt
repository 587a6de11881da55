/*
 * Funnels many unrelated callbacks through one Runnable so they can be posted to executors or
 * handlers. run switches on kind and casts first to fourth to the types that branch expects, so
 * each caller must pair a kind with arguments of exactly those types or the cast throws
 * ClassCastException. The branches finish a queued session task, forward camera capture events,
 * connect a session into a Completer, release a texture surface, enqueue steps, load resolver
 * icons, save an uploaded bitmap, predict click events, schedule transport events, and launch a
 * custom tab or a web-view fallback. The runnable keeps no state of its own, since its fields are
 * read-only, and every effect goes through the objects passed in.
 */
package app.callback

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.widget.ImageView
import android.widget.TextView

import androidx.work.impl.WorkDatabase

import java.io.File
import java.util.Arrays
import java.util.Locale
import java.util.UUID

import org.json.JSONObject

import appinfo.AppInfo
import backend.Backend
import callbacks.CallbackHolder
import capture.CaptureCallbackHolder
import chain.ChainFactory
import chain.OutcomeList
import clicks.Features
import clicks.PredictionCache
import clicks.ShareKeeper
import common.Config
import common.Threads
import compat.ContextColors
import completion.Completer
import core.ConnectRequest
import core.SessionState
import decorating.DecoratingBackend
import executors.ExecutorHolder
import fallback.WebViewFallback
import guard.CrashGuard
import helpers.Helpers
import image.ImageLoader
import launcher.CustomTabSession
import launcher.FallbackActivity
import locking.LockGuard
import logging.Logging
import model.ModelTask
import model.Models
import outcome.Outcome
import prediction.EventLogger
import app.contest.rating.ContestRatingFragment2
import resolver.IconBinding
import resolver.Resolver
import scheduling.ResolverTask
import belsatro.sdk.core.BelsatroSdk
import session.ActionRunnable
import session.ConnectOptions
import session.SessionConnector
import settings.Settings
import steps.Step
import steps.Steps
import tabs.Origin
import texture.TextureSurface
import transport.EventData
import transport.TransportSpec
import app.upload.ImageUploadFragment
import worker.Worker

/**
 * Runnable holding up to four arguments; [kind] selects which action [run] performs with them.
 */
class DispatchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int
) : Runnable {

    override fun run() {
        // Any kind not matched by 0 to 12 falls into the web-view fallback branch at the end, so
        // an out-of-range kind is treated as that launch rather than rejected.
        when (kind) {
            // Kind 0 drops the task from the session's pending collection, then joins the task's
            // outcome with a chain built on the worker's executor. The listener, which may be
            // null, is registered on the combined OutcomeList.
            0 -> {
                val session = first as Session
                val task = second as Task
                val worker = third as Worker
                val listener = fourth as Runnable?
                session.pendingTasks.remove(task)

                val outcome = session.buildOutcome(task)
                // prepare must run before worker.executor is read for the chain on the next line.
                worker.prepare()
                val outcomes = Arrays.asList(outcome, ChainFactory.create(worker.executor))
                // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before
                // OutcomeList receives it.
                OutcomeList(ArrayList(outcomes), false, ExecutorHolder.get()).addListener(listener, ExecutorHolder.get())
            }
            // Kinds 1 to 3 forward camera2 capture events unchanged to holder.callback. Kind 1 is
            // a completed capture with a TotalCaptureResult, kind 2 is progress with a partial
            // CaptureResult, and kind 3 is a CaptureFailure.
            1 -> {
                val holder = first as CaptureCallbackHolder
                val captureSession = second as CameraCaptureSession
                val request = third as CaptureRequest
                val result = fourth as TotalCaptureResult
                holder.callback.onCaptureCompleted(captureSession, request, result)
            }
            2 -> {
                val holder = first as CaptureCallbackHolder
                val captureSession = second as CameraCaptureSession
                val request = third as CaptureRequest
                val result = fourth as CaptureResult
                holder.callback.onCaptureProgressed(captureSession, request, result)
            }
            3 -> {
                val holder = first as CaptureCallbackHolder
                val captureSession = second as CameraCaptureSession
                val request = third as CaptureRequest
                val failure = fourth as CaptureFailure
                holder.callback.onCaptureFailed(captureSession, request, failure)
            }
            // Kind 4 turns the synchronous connect into a completion. Success sets the Completer
            // to null, and a RuntimeException becomes its exception. Other throwables are not
            // caught here and propagate out of run.
            4 -> {
                val connector = first as SessionConnector
                val request = second as ConnectRequest
                val options = third as ConnectOptions
                val completer = fourth as Completer
                try {
                    connector.delegate.connect(request, options)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
            }
            // Kind 5 cancels and clears any scheduled release task on the texture surface before
            // releasing the Surface itself.
            5 -> {
                val textureSurface = first as TextureSurface
                val surface = second as Surface
                val outcome = third as Outcome
                val sessionState = fourth as SessionState
                Logging.debug("TextureViewImpl")
                val releaseTask = textureSurface.releaseTask
                if (releaseTask != null) {
                    releaseTask.cancel()
                    textureSurface.releaseTask = null
                }
                surface.release()
                // Fields are cleared only if they still hold this very outcome and session state,
                // by identity. A newer outcome or state stored after this runnable was built is
                // left in place.
                if (textureSurface.outcome === outcome) {
                    textureSurface.outcome = null
                }
                if (textureSurface.sessionState === sessionState) {
                    textureSurface.sessionState = null
                }
            }
            // Kind 6 stamps each step with config.id, then hands the whole list to Steps.enqueue.
            // An empty list still reaches enqueue.
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val steps = first as List<Step>
                val config = second as Config
                val settings = third as Settings
                val database = fourth as WorkDatabase
                for (step in steps) {
                    step.attach(config.id)
                }
                Steps.enqueue(settings, database, steps)
            }
            // Kind 7 loads the icon and label through the resolver's PackageManager on the current
            // thread. It then posts an IconBinding to the main thread, because Android views may
            // only be touched there.
            7 -> {
                val resolver = first as Resolver
                val info = second as ResolveInfo
                val iconView = third as ImageView
                val labelView = fourth as TextView
                val packageManager = resolver.packageManager
                val drawable = info.loadIcon(packageManager)
                val label: CharSequence = info.loadLabel(packageManager)
                Threads.runOnMainThread(IconBinding(iconView, info, drawable, labelView, label, 0))
            }
            // Kind 8 saves the bitmap only when it is non-null. ParticipantBindTask with ref and
            // page is posted to the main thread either way.
            8 -> {
                val fragment = first as ImageUploadFragment
                val bitmap = second as Bitmap?
                val ref = third as String?
                val page = fourth as String?

                if (bitmap != null) {
                    val loader: ImageLoader = fragment.appState
                    // The picked image is never overwritten: the file goes in the loader's cache as
                    // "<imageId>.jpg", or a random UUID name if there is no id.
                    val imageId = fragment.imageId
                    val file = File(loader.cacheDir,
                            Helpers.append(StringBuilder(), imageId ?: UUID.randomUUID().toString(), ".jpg"))

                    fragment.logVerbose("saveImage[%d, %d] file: %s", bitmap.width, bitmap.height, file.absolutePath)

                    // The file is written as JPEG at quality 75 of 100. imageUri is then the plain
                    // absolute path parsed as a Uri, so it carries no file scheme.
                    loader.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 75)
                    fragment.imageUri = Uri.parse(file.absolutePath)
                }
                // This runs even when no bitmap was saved, leaving imageUri as it was.
                Threads.runOnMainThread(ParticipantBindTask(fragment, ref, page, 17))
            }
            // Kind 9 reads only first. The callback's target must be a ContestRatingFragment2,
            // which is then told it is ready.
            9 -> {
                val callback = first as TaggedCallback
                val fragment = callback.target as ContestRatingFragment2
                fragment.notifyReady()
            }
            // Kind 10 classifies a click and is skipped entirely while CrashGuard marks
            // ShareKeeper as crashing.
            10 -> {
                val viewData = first as JSONObject
                val buttonText = second as String
                val listener = third as ShareKeeper
                val pathId = fourth as String
                if (!CrashGuard.isCrashing(ShareKeeper::class.java)) {
                    try {
                        // The inner catch swallows every Exception, so only Errors and other
                        // non-Exception throwables reach CrashGuard.handle.
                        try {
                            // The !! makes a null app label throw NullPointerException. The inner
                            // catch swallows it, so that click is dropped silently.
                            val appName = AppInfo.label(BelsatroSdk.getContext())!!.lowercase(Locale.getDefault())
                            val dense = Features.dense(appName, viewData)
                            val text = Features.text(buttonText, listener.screenName, appName)
                            // Without dense features nothing is predicted, cached or logged for
                            // this click.
                            if (dense != null) {
                                // Predict the event for this click and remember it under its view path
                                val predictions = Models.predict(ModelTask.MTML_APP_EVENT_PREDICTION,
                                        arrayOf(dense), arrayOf(text))
                                if (predictions != null) {
                                    // Only the first prediction is used, matching the single-row
                                    // dense and text inputs.
                                    val prediction = predictions[0]
                                    PredictionCache.put(pathId, prediction)
                                    // Every prediction is cached under pathId, but the label
                                    // "other" is never logged as an event.
                                    if (prediction != "other") {
                                        EventLogger.log(prediction, buttonText, dense)
                                    }
                                }
                            }
                        } catch (ignored: Exception) {
                        }
                    } catch (t: Throwable) {
                        CrashGuard.handle(ShareKeeper::class.java, t)
                    }
                }
            }
            // Kind 11 looks up the backend named by spec. An unregistered name is logged and
            // reported to the callback as IllegalArgumentException, and nothing is scheduled.
            11 -> {
                val task = first as ResolverTask
                val spec = second as TransportSpec
                val callback = third as CallbackHolder
                val event = fourth as EventData
                val logger = ResolverTask.logger
                try {
                    val backend: Backend? = task.backends.lookup(spec.name)
                    if (backend == null) {
                        val message = "Transport backend '" + spec.name + "' is not registered"
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        // The backend must be a DecoratingBackend, or the cast throws
                        // ClassCastException, which the catch below reports. The decorated event
                        // is handed to ActionRunnable inside the guard's critical section.
                        val decorated = (backend as DecoratingBackend).decorate(event)
                        (task.guard as LockGuard).runCritical(ActionRunnable(task, spec, decorated, 21))
                        // Success is reported only after runCritical has returned without
                        // throwing.
                        callback.onComplete(null)
                    }
                } catch (e: Exception) {
                    // Lookup, cast and scheduling failures all end here, so the callback is
                    // completed once on every normal or Exception path.
                    logger.warning("Error scheduling event " + e.message)
                    callback.onComplete(e)
                }
            }
            // Kind 12 requires an established session and throws IllegalStateException otherwise.
            // It then launches origin, with onLaunched allowed to be null.
            12 -> {
                val launcher = first as CustomTabSession
                val origin = second as Origin
                Helpers.consume(third)
                val onLaunched = fourth as Runnable?
                if (launcher.session == null) {
                    throw IllegalStateException("mSession is null in launchWhenSessionEstablished")
                }
                launcher.launch(origin, onLaunched)
            }
            else -> {
                // The fallback branch reads launcher settings and starts FallbackActivity with the
                // origin's URL and bar colors.
                val launcher = first as CustomTabSession
                second as WebViewFallback
                val origin = third as Origin
                val onLaunched = fourth as Runnable?
                val context = launcher.context
                val uri = origin.uri
                val resources = context.resources

                // Launcher settings come from the activity's manifest meta-data
                var bundle: Bundle? = null
                try {
                    // The context's runtime class is looked up as the activity. If it is not a
                    // declared activity, NameNotFoundException is swallowed and an empty Bundle
                    // supplies every default below.
                    bundle = context.packageManager.getActivityInfo(ComponentName(context, context.javaClass), 128).metaData
                } catch (ignored: PackageManager.NameNotFoundException) {
                }
                if (bundle == null) {
                    bundle = Bundle()
                }
                bundle.getString("android.support.customtabs.trusted.DEFAULT_URL")
                // The colors are resource ids, defaulting to android.R.color.white. They become
                // color ints only when ContextColors resolves them for the intent.
                val statusBarColor = bundle.getInt("android.support.customtabs.trusted.STATUS_BAR_COLOR", android.R.color.white)
                bundle.getInt("android.support.customtabs.trusted.STATUS_BAR_COLOR_DARK", statusBarColor)
                val navigationBarColor = bundle.getInt("android.support.customtabs.trusted.NAVIGATION_BAR_COLOR",
                        android.R.color.white)
                bundle.getInt("android.support.customtabs.trusted.NAVIGATION_BAR_COLOR_DARK", navigationBarColor)
                bundle.getInt("androix.browser.trusted.NAVIGATION_BAR_DIVIDER_COLOR", android.R.color.transparent)
                bundle.getInt("androix.browser.trusted.NAVIGATION_BAR_DIVIDER_COLOR_DARK", navigationBarColor)
                bundle.getInt("android.support.customtabs.trusted.SPLASH_IMAGE_DRAWABLE", 0)
                bundle.getInt("android.support.customtabs.trusted.SPLASH_SCREEN_BACKGROUND_COLOR",
                        android.R.color.white)
                bundle.getString("android.support.customtabs.trusted.FILE_PROVIDER_AUTHORITY")
                bundle.getInt("android.support.customtabs.trusted.SPLASH_SCREEN_FADE_OUT_DURATION", 0)
                var origins: List<String>? = null
                // Extra trusted origins are read only when the key exists. Its value is a
                // string-array resource id, so an id that is not a string-array resource makes
                // getStringArray throw Resources.NotFoundException.
                if (bundle.containsKey("android.support.customtabs.trusted.ADDITIONAL_TRUSTED_ORIGINS")) {
                    origins = resources.getStringArray(bundle.getInt("android.support.customtabs.trusted.ADDITIONAL_TRUSTED_ORIGINS")).asList()
                }
                bundle.getString("android.support.customtabs.trusted.FALLBACK_STRATEGY")
                val displayMode = bundle.getString("android.support.customtabs.trusted.DISPLAY_MODE")
                if ("immersive" != displayMode) {
                    "sticky-immersive" == displayMode
                }
                bundle.getString("android.support.customtabs.trusted.SCREEN_ORIENTATION")
                val shareTarget = bundle.getInt("android.support.customtabs.trusted.METADATA_SHARE_TARGET", 0)
                if (shareTarget != 0) {
                    resources.getString(shareTarget)
                }
                val intent = Intent(context, FallbackActivity::class.java)
                intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.LAUNCH_URL",
                        uri)
                intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_STATUS_BAR_COLOR",
                        ContextColors.getColor(context, statusBarColor))
                intent.putExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_NAVIGATION_BAR_COLOR",
                        ContextColors.getColor(context, navigationBarColor))
                // The extra-origins list is added only when that array was read, so without it the
                // activity receives no such extra.
                if (origins != null) {
                    intent.putStringArrayListExtra("com.google.browser.examples.twawebviewfallback.WebViewFallbackActivity.KEY_EXTRA_ORIGINS",
                            ArrayList(origins))
                }
                // startActivity only requests the launch, so onLaunched runs right after it
                // returns on this thread, not once the activity is visible.
                context.startActivity(intent)
                if (onLaunched != null) {
                    onLaunched.run()
                }
            }
        }
    }
}
