package C;

/** A CameraX camera info wrapped by M.h_2. */
public interface x_2 {
}
