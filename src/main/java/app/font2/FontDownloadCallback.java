/*
 * Receives the result of a font lookup or download and updates the shared FontManager state for
 * one font name. The mode fixed at construction decides how onResult treats the result. Mode 0 is
 * the lookup step: a found typeface is applied to waiting views, and otherwise at most one
 * download per name is started. The download's listener ends in a later callback, which clears the
 * pending mark and applies the font.
 */
package app.font2;

import android.graphics.Typeface;

import app.font.FontFileRequest;
import app.ui.util.ResultCallback;
import app.vote.ActionDispatcher;

import util.StringUtils;

import java.io.File;

public final class FontDownloadCallback implements ResultCallback
{
    /**
     * Only 0 is tested: 0 runs handleLookup, and every other value takes the download-finished
     * branch of onResult.
     */
    public final int mode;
    public final FontManager manager;
    public final String fontName;

    public FontDownloadCallback(final FontManager manager, final String fontName, final int mode) {
        this.mode = mode;
        this.manager = manager;
        this.fontName = fontName;
    }

    // Mode 0: assigns a found typeface, otherwise starts a single download of the font file.
    private final void handleLookup(final Object o) {
        final FontManager manager = this.manager;
        final String fontName = this.fontName;
        if ((Typeface) o != null) {
            manager.assignFont(fontName);
        }
        else if (StringUtils.isEmpty(fontName)) {
            // An empty name leads to no download and no assignment.
            manager.getClass();
        }
        else {
            boolean contains;
            // The pendingDownloads set keeps a second lookup for the same name from starting
            // another download. The name stays there until the download-finished branch removes
            // it.
            synchronized (manager.pendingDownloads) {
                contains = manager.pendingDownloads.contains(fontName);
            }
            if (!contains) {
                synchronized (manager.pendingDownloads) {
                    manager.pendingDownloads.add(fontName);
                }
                manager.log("downloadFont: %s", fontName);
                // The downloaded file is stored under the font name inside manager.cacheDir, the
                // "fonts/" cache directory.
                final FontFileRequest request = new FontFileRequest(new File(manager.cacheDir, fontName), fontName);
                request.resultListener = new ActionDispatcher(15, manager, fontName);
                request.execute();
            }
        }
    }

    @Override
    public final void onResult(final Object o) {
        switch (this.mode) {
            case 0: {
                this.handleLookup(o);
                return;
            }
            default: {
                final FontManager manager = this.manager;
                final String fontName = this.fontName;
                final Typeface typeface = (Typeface) o;
                // The name is removed before assignFont so that a later lookup that still finds no
                // typeface can request the file again.
                synchronized (manager.pendingDownloads) {
                    manager.pendingDownloads.remove(fontName);
                }
                manager.assignFont(fontName);
                return;
            }
        }
    }
}
