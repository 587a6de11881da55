package app.archive;

/** A value a supplier gives, to be handed out wrapped. */
public interface Record {
}
