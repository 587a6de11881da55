package eventstore;

/** A step run on a database or a cursor by {@link NetworkStore}. */
public interface Transactional {
    /**
     * input is a SQLiteDatabase or a Cursor, depending on which NetworkStore method runs the step.
     */
    Object apply(Object input);
}
