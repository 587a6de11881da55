package cameracore;

import support.ObserverRegistry;

/** A bound camera: its info and the registry of its state observers. */
public interface CameraSession {
    /**
     * Info of the bound camera, such as its lens facing.
     */
    CameraDetails getCameraInfo();

    ObserverRegistry getStateRegistry();
}
