/*
 * Marker subclass of Track for audio tracks, with no members of its own and kept by @Keep.
 */
package ai.movi;

import androidx.annotation.Keep;

@Keep
public final class AudioTrack extends Track {}
