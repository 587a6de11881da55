package a2;

/** Stand-in for the Facebook SDK's Logger companion (the static logging entry). */
public final class o_2 {
}
