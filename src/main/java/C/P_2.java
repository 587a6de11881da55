package C;

/** A camera state value (CameraX); C.Q_2.t holds the empty one. */
public final class P_2 {
}
