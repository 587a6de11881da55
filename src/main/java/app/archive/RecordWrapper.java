package app.archive;

/** Hands out a record a supplier gave. */
public final class RecordWrapper {
    public final Record record;

    /**
     * Keeps the record as given; a null record stays null here.
     */
    public RecordWrapper(Record record) {
        this.record = record;
    }
}
