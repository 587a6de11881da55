package session;

/** Supplies the session the listeners of a StateHolder of kind 28 follow. */
public interface SessionProvider {
}
