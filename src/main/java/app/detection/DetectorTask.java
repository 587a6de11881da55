package app.detection;

import java.util.List;

import app.concurrent.TaskCallable;
import app.detectors.Detector;
import app.errors.TaskException;
import app.inputs.DetectorInput;

/** Runs its detector inside a trace span (TaskCallable kind 8). */
public class DetectorTask implements Detector {
    public final Detector detector;

    public DetectorTask(Detector detector) {
        this.detector = detector;
    }

    @Override
    public List process(DetectorInput input) throws TaskException {
        // Wraps itself and the input in a TaskCallable and casts the call result to List.
        return (List) new TaskCallable(this, input).call();
    }
}
