package results;

/** A stored result. */
public interface Result {
}
