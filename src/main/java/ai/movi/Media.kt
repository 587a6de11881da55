/*
 * Describes a media item as a MediaInfo that can travel in a Parcel, with an optional subtitle
 * style location.
 */
package ai.movi

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Media @JvmOverloads constructor(
    override val mediaURL: Uri,
    override val mediaID: String,
    override val mediaTitle: String,
    val subtitleStyleURL: Uri? = null
) : MediaInfo, Parcelable {
    /**
     * Parses the string into a Uri, and the subtitle style URL stays null.
     */
    @Keep
    private constructor(mediaURL: String, mediaID: String, mediaTitle: String) : this(
        Uri.parse(mediaURL),
        mediaID,
        mediaTitle
    )
}
