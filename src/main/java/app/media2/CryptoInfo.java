package app.media2;

import androidx.core.util.Preconditions;

import extract.EncryptionData;

import media.MediaLog;

/**
 * Encryption settings of one sample description, with a pattern mode derived from the scheme.
 */
public final class CryptoInfo
{
    public final boolean encrypted;
    public final byte[] initVector;
    public final EncryptionData patternInfo;
    public final int perSampleIvSize;
    public final String schemeType;
    
    public CryptoInfo(final boolean encrypted, final String s, final int perSampleIvSize, final byte[] keyId, final int encryptedBlocks, final int clearBlocks, final byte[] initVector) {
        // Exactly one IV source must be present. A nonzero perSampleIvSize requires a null
        // initVector, and 0 requires a non-null one.
        Preconditions.checkArgument(perSampleIvSize == 0 ^ initVector == null);
        this.encrypted = encrypted;
        this.schemeType = s;
        this.perSampleIvSize = perSampleIvSize;
        this.initVector = initVector;
        // "cbc1" and "cbcs" use mode 2, "cenc" and "cens" keep mode 1, other schemes are reported.
        int mode = 1;
        // A null scheme keeps mode 1 without a warning.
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
                    MediaLog.warn();
                    break;
                }
            }
        }
        this.patternInfo = new EncryptionData(mode, keyId, encryptedBlocks, clearBlocks);
    }
}
