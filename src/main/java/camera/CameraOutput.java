package camera;

/** An output surface a camera session delivers frames to. */
public interface CameraOutput {
}
