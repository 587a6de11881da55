package F5;

/** A media source factory handed through unchanged by the dispatcher's identity case. */
public interface s_2 {
}
