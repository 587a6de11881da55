package decorating;

import backend.Backend;
import transport.EventData;

/** A backend that adds its own metadata to an event before it is stored. */
public interface DecoratingBackend extends Backend {
    /**
     * Returns the event that gets stored, so whatever it adds must be in the result.
     */
    EventData decorate(EventData event);
}
