package landedor;

/**
 * Listener of a contest tab header. Its one implementation, ContestParticipantWidgetBinder, is what
 * the header casts it to on a tab change.
 */
public interface ContestTabListener {
}
