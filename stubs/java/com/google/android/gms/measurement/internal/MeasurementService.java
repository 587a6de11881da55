package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement service (play-services-measurement internals, not shipped): the
 * service and its logger.
 */
public class MeasurementService {
    public final MeasurementLogger logger;

    public MeasurementService(MeasurementLogger logger) {
        this.logger = logger;
    }

    /** Throws unless the logger has been set up. */
    public static void checkReady(MeasurementLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
