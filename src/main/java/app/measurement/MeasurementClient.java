package app.measurement;

/** A client of the measurement service, held by the delegate that serves it. */
public class MeasurementClient {
}
