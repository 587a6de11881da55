/*
 * Gives native code device facts and network status: package name, cache-directory path, app label
 * and the current connection. Native code registers opaque callback handles with
 * addNetworkConnectionListener. Each handle then receives every network-type change that
 * Subscriber reports to this listener, and the outcome of each checkInternetConnection call. A
 * connection check runs ConnectivityCheckTask off the main thread, which hands its Boolean back
 * through onNetworkConnectionResult. That method loops over the stored handles calling
 * reportConnectionAvailabilityResult, and the one handle set is shared by both delivery paths and
 * by add and remove.
 */
package ai.movi.jni

import ai.movi.internal.NetworkType
import android.app.ActivityManager
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.annotation.Keep
import network.NetworkTypeListener
import network.Subscriber

/** DeviceCallback facilities to native layer. Called from JNI. */
internal class DeviceInfo(context: Context) : NetworkTypeListener, ConnectionCallback {
    /**
     * Insertion-ordered set of native callback handles, so each handle appears once and listeners
     * are notified in registration order.
     */
    private val networkListeners: MutableSet<Long> = LinkedHashSet()
    private val connectivityManager: ConnectivityManager
    private val packageName: String
    private val tempDirectory: String
    private val subscriber: Subscriber
    /**
     * Starts as NoConnection, is overwritten in init from subscriber.networkType, then changes on
     * each onNetworkTypeChanged.
     */
    private var networkType = NetworkType.NoConnection
        private set
    private val appName: String

    /**
     * Reached from ConnectivityCheckTask.onPostExecute; every registered handle gets the same
     * result.
     */
    @Keep
    override fun onNetworkConnectionResult(isConnected: Boolean) {
        for (callbackHandle in networkListeners) {
            deliverConnectionResult(callbackHandle, isConnected)
        }
    }

    /**
     * Stores the new type first, then sends its integer code to each registered handle.
     */
    override fun onNetworkTypeChanged(moviNetworkType: NetworkType) {
        networkType = moviNetworkType
        for (callbackHandle in networkListeners) {
            deliverNetworkType(callbackHandle, networkType.code)
        }
    }

    fun getAppName(): String {
        return appName
    }

    @Keep /* Called through JNI */
    private fun getPackageName(): String {
        return packageName
    }

    @Keep
    private fun checkInternetConnection() {
        // A fresh task per call, since an AsyncTask instance can execute only once; the result
        // arrives later on the main thread rather than as a return value.
        ConnectivityCheckTask(this, connectivityManager).execute()
    }

    @Keep /* Called through JNI */
    private fun getTempDirectory(): String {
        return tempDirectory
    }

    @Keep
    private fun addNetworkConnectionListener(callbackHandle: Long) {
        if (!networkListeners.contains(callbackHandle)) {
            networkListeners.add(callbackHandle)
        }
    }

    @Keep
    private fun removeNetworkConnectionListener(callbackHandle: Long) {
        // Removing an unknown handle leaves the set unchanged.
        networkListeners.remove(callbackHandle)
    }

    private class ConnectivityCheckTask(delegate: ConnectionCallback, connectivityManager: ConnectivityManager) :
        AsyncTask<Void, Void, Boolean>() {
        private val delegate: ConnectionCallback
        private val connectivityManager: ConnectivityManager
        /**
         * Defaults to false, so a null active network or a thrown exception both report no
         * connection.
         */
        private var isConnected = false

        init {
            this.delegate = delegate
            this.connectivityManager = connectivityManager
        }

        protected override fun doInBackground(vararg params: Void): Boolean {
            /* If getActiveNetworkInfo() throws exception, it will use the already assigned
       * value as the connection result.
       * */
            try {
                val activeNetwork = connectivityManager.activeNetworkInfo
                if (activeNetwork != null) {
                    // Requires the network to be both available and connected; either being false
                    // yields false.
                    isConnected = activeNetwork.isAvailable && activeNetwork.isConnected
                }
            } catch (e: Exception) {
                return isConnected
            }
            return isConnected
        }

        /**
         * Runs on the main thread after doInBackground and passes its result to the delegate,
         * which checkInternetConnection sets to the owning DeviceInfo.
         */
        protected override fun onPostExecute(result: Boolean) {
            deliverResult(result)
        }

        fun deliverResult(isConnected: Boolean) {
            delegate.onNetworkConnectionResult(isConnected)
        }
    }

    companion object {
        private fun deliverConnectionResult(callbackHandle: Long, isConnected: Boolean) {
            reportConnectionAvailabilityResult(callbackHandle, isConnected)
        }

        private fun deliverNetworkType(callbackHandle: Long, typeCode: Int) {
            reportNetworkTypeChange(callbackHandle, typeCode)
        }

        /**
         * Resolves a display name through a fallback chain: the labelRes string resource, then
         * nonLocalizedLabel, then loadLabel from the package manager, and finally the literal
         * UnknownAppName. A step that throws or yields nothing passes on to the next.
         */
        private fun readAppLabel(context: Context): String {
            val applicationInfo = context.applicationInfo
            var labelResourceId = 0
            try {
                labelResourceId = applicationInfo.labelRes
            } catch (ignored: Exception) {
            }
            var appName: String? = null
            if (labelResourceId != 0) {
                try {
                    appName = context.getString(labelResourceId)
                } catch (ignored: Resources.NotFoundException) {
                }
            }
            if (appName != null) {
                return appName
            }
            try {
                appName = applicationInfo.nonLocalizedLabel.toString()
            } catch (ignored: Exception) {
                appName = ""
            }
            if (!appName!!.isEmpty()) {
                return appName
            }
            try {
                appName = applicationInfo
                    .loadLabel(context.packageManager)
                    .toString()
            } catch (ignored: Exception) {
                appName = ""
            }
            return if (appName!!.isEmpty()) "UnknownAppName" else appName
        }

        /** Native method to update a callback with the result of network connection check. */
        @JvmStatic
        private external fun reportConnectionAvailabilityResult(
            callbackHandle: Long,
            isConnected: Boolean
        )

        /** Native method to update a callback about a new network connection type.  */
        @JvmStatic
        private external fun reportNetworkTypeChange(callbackHandle: Long, networkType: Int)
    }

    /**
     * Reads the label and the connectivity service, then stores the cache directory path and
     * package name. It then creates the Subscriber with this as listener and registers it for
     * CONNECTIVITY_ACTION broadcasts, before taking its current network type as the starting
     * value.
     */
    init {
        appName = readAppLabel(context)
        connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activityManager = context.getSystemService(
            Context.ACTIVITY_SERVICE
        ) as ActivityManager
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        tempDirectory = context.cacheDir.absolutePath
        packageName = context.getPackageName()
        subscriber = Subscriber(context, this)
        context.registerReceiver(
            subscriber,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
        networkType = subscriber.networkType
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        val defaultDisplay = windowManager.defaultDisplay
        if (defaultDisplay != null) {
            defaultDisplay.getRealMetrics(displayMetrics)
        }
    }
}
