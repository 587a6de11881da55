package app.callback;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A camera: its use cases' attach state and the repeating use case; refreshing the session takes the active ones. */
public final class CameraImpl {
    public final String cameraId;
    public final UseCaseAttachState attachState = new UseCaseAttachState();
    public RepeatingUseCase repeatingUseCase;
    public final List<String> sessionUseCases = new ArrayList<>();

    public CameraImpl(String cameraId) {
        this.cameraId = cameraId;
    }

    /** The id a use case is tracked under: its name and identity. */
    public static String idOf(RepeatingUseCase useCase) {
        // Name plus identity hash keeps two use cases with the same name apart.
        return useCase.name + useCase.hashCode();
    }

    public void log(String message) {
        Log.d("Camera2CameraImpl", "{Camera@" + cameraId + "} " + message);
    }

    /** The capture session now serves exactly the active use cases. */
    public void refreshCaptureSession() {
        // Locked on attachState so the list comes from one consistent attach state.
        synchronized (attachState) {
            // Cleared first, so detached or inactive use cases drop out of the session.
            sessionUseCases.clear();
            for (Map.Entry<String, Boolean> entry : attachState.attached.entrySet()) {
                if (entry.getValue()) {
                    sessionUseCases.add(entry.getKey());
                }
            }
        }
    }
}
