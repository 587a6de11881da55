/*
 * Mutable holder that pairs a URI with a Media object, both marked @Keep.
 */
package ai.movi.internal

import ai.movi.Media

import android.net.Uri

import androidx.annotation.Keep

class Remix {
    @Keep
    var remixURL: Uri = Uri.parse("")
    @Keep
    var media: Media = Media(Uri.parse(""), "", "")
}
