package app.detectors;

import java.util.List;

import app.errors.TaskException;
import app.inputs.DetectorInput;

/** Finds results in one input. */
public interface Detector {
    /**
     * Failures come out as TaskException, the checked error of this contract.
     */
    List process(DetectorInput input) throws TaskException;
}
