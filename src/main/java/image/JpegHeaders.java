/*
 * Reads a header blob from an asset file picked by a numeric type code and returns the whole file
 * as a byte array. A successful read is also stored in headerCache under that code.
 */
package image;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.SparseArray;

import logging.Logger2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class JpegHeaders {

    /**
     * Keyed by type code; loadHeader writes entries but never reads them, so each call reopens the
     * asset.
     */
    public static final SparseArray headerCache = new SparseArray();

    public static byte[] loadHeader(Context context, byte type) {
        AssetManager assetManager = context.getApplicationContext().getAssets();
        InputStream in = null;
        byte[] headerBytes = null;
        ByteArrayOutputStream buffer = null;
        try {
            switch (type) {
                case 3:
                    in = assetManager.open("android-header.bin");
                    break;
                case 1:
                    in = assetManager.open("ios-header.bin");
                    break;
                case 2:
                    in = assetManager.open("web-header.bin");
                    break;
                case 4:
                    in = assetManager.open("pil_header.bin");
                    break;
                default:
                    // The IOException handler does not catch this IllegalArgumentException, so it
                    // reaches the caller after the finally block runs.
                    throw new IllegalArgumentException("Type not supported");
            }

            if (in != null) {
                byte[] temp = new byte[1024];
                int read;
                buffer = new ByteArrayOutputStream();

                // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte file
                // takes reads of 1024, 1024 and 452.
                while ((read = in.read(temp)) != -1) {
                    buffer.write(temp, 0, read);
                }

                headerBytes = buffer.toByteArray();
            }
        } catch (IOException e) {
            // A missing or unreadable asset is only logged; headerBytes stays null, so null is
            // returned.
            Logger2.log("JpegThumbnail", "Header file not found. Ensure that the <platform>-header.bin file is in the assets folder.", 1, false);
        } finally {
            BelsatroUtil.file().close(in, buffer);
        }

        // Only successful reads are cached, so a failed load leaves any earlier entry for that
        // type in place.
        if (headerBytes != null) {
            headerCache.put(type, headerBytes);
        }

        return headerBytes;
    }
}
