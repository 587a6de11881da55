package C;

import camera.ImageFrame;

/** Analyzes camera frames (CameraX's ImageAnalysis.Analyzer). */
public interface D_2 {
    /**
     * Called once for each camera frame handed to the analyzer.
     */
    void a(ImageFrame image);
}
