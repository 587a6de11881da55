/*
 * Describes a track by ID, language and name, which can be written only inside the module and
 * default to the disabled ID.
 */
package ai.movi

import androidx.annotation.Keep

open class Track {
    @Keep
    var ID: Int = -1
        internal set

    @Keep
    var language: String = ""
        internal set

    @Keep
    var name: String = ""
        internal set

    companion object {
        const val DISABLED_TRACK = -1
    }
}
