/*
 * Applies named fonts to TextViews from a cache of typefaces keyed by name, and remembers views
 * that are waiting for a font that is not cached yet. setFont tags the view with the name, then
 * either applies the cached typeface or applies the default one and adds a weak reference to the
 * view under that name. It then starts a background ParticipantBindTask with a mode-0
 * FontDownloadCallback. Both callback paths end in assignFont, which takes the waiting list and
 * applies the typeface to views whose tag still holds that name. Each shared collection is guarded
 * by synchronizing on the collection itself.
 */
package app.font2;

import android.graphics.Typeface;
import android.widget.TextView;

import app.callback.ParticipantBindTask;
import app.core.StateHolder;
import belsatro.sdk.core.BelsatroSdk;

import logging.BasePresenter;

import util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class FontManager extends BasePresenter
{
    /**
     * Nothing shown assigns this field, so getInstance throws until other code sets it.
     */
    public static FontManager instance;
    public final File cacheDir;
    public final HashMap fontBindings;

    public final HashSet pendingDownloads;
    public final HashMap typefaceCache;

    public FontManager() {
        this.typefaceCache = new HashMap();
        this.fontBindings = new HashMap();
        this.pendingDownloads = new HashSet();
        // mkdirs returns true only when it creates the directory, so the log line appears only on
        // the first run with an empty cache.
        if ((this.cacheDir = new File(BelsatroSdk.getContext().getCacheDir(), "fonts/")).mkdirs()) {
            this.log("Created dir [%s]", "fonts/");
        }
    }

    public static FontManager getInstance() {
        if (FontManager.instance != null) {
            return FontManager.instance;
        }
        throw new IllegalStateException("FontUtil has not been initialized!");
    }

    /**
     * The typeface is read before the empty-name check, and it may be null if the cache still
     * lacks the name when this runs.
     */
    public final void assignFont(final String s) {
        final Typeface typeface = this.getTypeface(s);
        if (!StringUtils.isEmpty(s)) {
            final List list;
            synchronized (this.fontBindings) {
                // Removing the list serves each batch of waiting views only once. A later setFont
                // for the same name starts a new list.
                list = (List) this.fontBindings.remove(s);
            }
            if (list != null) {
                for (final WeakReference weakReference : (List<WeakReference>) list) {
                    final TextView textView = (TextView) weakReference.get();
                    // Views are held weakly, so a view that has been garbage collected is skipped.
                    if (textView == null) {
                        continue;
                    }
                    // The tag check skips a view whose font name changed after it was queued, so a
                    // late result cannot overwrite a newer choice.
                    if (!s.equals(textView.getTag(2131362152))) {
                        continue;
                    }
                    this.log("assignFont: %s", s);
                    textView.setTypeface(typeface);
                }
            }
        }
    }

    public final Typeface getTypeface(final String s) {
        synchronized (this.typefaceCache) {
            return (Typeface)this.typefaceCache.get(s);
        }
    }

    public final void setFont(final TextView textView, final String s) {
        this.log("setFont: %s", s);
        // The tag is written first so that assignFont can later tell whether this view still wants
        // this font.
        textView.setTag(2131362152, (Object)s);
        if (StringUtils.isEmpty(s)) {
            // An empty name resets the view to the default typeface and registers no binding and
            // no download.
            textView.setTypeface(Typeface.create((Typeface)null, 0));
            return;
        }
        final Typeface typeface = this.getTypeface(s);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        else {
            // The default typeface stays in place until assignFont replaces it.
            textView.setTypeface(Typeface.create((Typeface)null, 0));
            synchronized (this.fontBindings) {
                List<WeakReference> bindings;
                // Gets or creates the list. The put re-stores an existing list harmlessly and
                // stores a new one.
                if ((bindings = (List<WeakReference>)this.fontBindings.get(s)) == null) {
                    bindings = new ArrayList<>();
                }
                bindings.add(new WeakReference<TextView>(textView));
                this.fontBindings.put(s, bindings);
            }
            final FontDownloadCallback fontDownloadCallback = new FontDownloadCallback(this, s, 0);
            StateHolder.executeInBackground(new ParticipantBindTask(this, s, fontDownloadCallback, 28));
        }
    }
}
