package E7;

/** Maps one value to another (Guava's Function). */
public interface g_2 {
    Object apply(Object input);
}
