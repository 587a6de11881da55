package app.events;

/** Listens to a camera preview; called on the executor it was registered with. */
public interface CaptureListener {
}
