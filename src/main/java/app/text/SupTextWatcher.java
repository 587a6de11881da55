package app.text;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.StateHolder;
import app.sup.SupEditFragment;

/**
 * Text watcher of the SUP editor; kind 1 (the video link field) keeps the typed text and checks it
 * once typing has paused for a second, through the fragment's WorkCompletion 13.
 */
public final class SupTextWatcher implements TextWatcher {
    public final SupEditFragment fragment;
    public final int kind;

    public SupTextWatcher(SupEditFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 1) {
            // Stored first, so the delayed check reads the latest text.
            fragment.lastText = s.toString();
            // Cancelling the pending check restarts the one-second wait on every edit.
            StateHolder.cancelScheduled(fragment.workCompletion);
            // For example, edits at 0.0 s, 0.4 s and 0.8 s lead to a single check at 1.8 s.
            StateHolder.postDelayed(fragment.workCompletion, 1000L);
        }
    }
}
