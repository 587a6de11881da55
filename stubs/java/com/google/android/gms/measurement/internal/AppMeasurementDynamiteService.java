package com.google.android.gms.measurement.internal;

/**
 * Stand-in for the measurement service host (play-services-measurement, not shipped): holds the
 * measurement service once it is set up ("a" as callers read it).
 */
public class AppMeasurementDynamiteService {
    public MeasurementService a;
}
