package app.events;

import androidx.lifecycle.Observer;

/** Observes a view's live state. */
public interface ViewState extends Observer<Object> {
}
