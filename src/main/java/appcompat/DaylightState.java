package appcompat;

/** Daylight at the last known location, worked out by the night-mode helper. */
public class DaylightState {
}
