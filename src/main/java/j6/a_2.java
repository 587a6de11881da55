package j6;

/** A time source (ExoPlayer's Clock): a is the elapsed real time in milliseconds. */
public interface a_2 {
    long a();
}
