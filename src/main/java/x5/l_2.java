package x5;

/** A media container reader (ExoPlayer's Extractor); the factories here only create and hand them on. */
public interface l_2 {
}
