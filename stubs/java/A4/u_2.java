package A4;

/** Stand-in for the Facebook SDK's InstrumentManager singleton. */
public final class u_2 {
    public static final u_2 a = new u_2();

    private u_2() {
    }
}
