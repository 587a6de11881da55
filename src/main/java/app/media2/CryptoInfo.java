/*
 * Describes how a sample description is encrypted and builds the matching CryptoData. The scheme
 * type chooses the cipher mode, and the encrypted and clear block counts pass through as the
 * pattern.
 */
package app.media2;

import androidx.core.util.Preconditions;

import com.google.android.exoplayer2.extractor.TrackOutput.CryptoData;

import com.google.android.exoplayer2.util.Log;

public final class CryptoInfo
{
    public final boolean encrypted;
    public final byte[] initVector;
    public final CryptoData patternInfo;
    public final int perSampleIvSize;
    public final String schemeType;
    
    public CryptoInfo(final boolean encrypted, final String s, final int perSampleIvSize, final byte[] keyId, final int encryptedBlocks, final int clearBlocks, final byte[] initVector) {
        // Exactly one IV source must be present. A per-sample IV size of 0 requires a constant
        // initVector, and a nonzero size requires initVector to be null. For example, size 8 with
        // a non-null vector fails.
        Preconditions.checkArgument(perSampleIvSize == 0 ^ initVector == null);
        this.encrypted = encrypted;
        this.schemeType = s;
        this.perSampleIvSize = perSampleIvSize;
        this.initVector = initVector;
        // "cbc1" and "cbcs" use mode 2, "cenc" and "cens" keep mode 1, other schemes are reported.
        int mode = 1;
        // A null scheme keeps mode 1 and logs no warning.
        if (s != null) {
            switch (s) {
                case "cbc1":
                case "cbcs": {
                    mode = 2;
                    break;
                }
                case "cenc":
                case "cens": {
                    break;
                }
                default: {
                    Log.w("TrackEncryptionBox", "Unsupported protection scheme type " + s);
                    break;
                }
            }
        }
        this.patternInfo = new CryptoData(mode, keyId, encryptedBlocks, clearBlocks);
    }
}
