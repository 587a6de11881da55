package panel;

/** One entry of a panel back stack, by its id. */
public final class BackStackEntry {
    public final int id;

    /**
     * The id of the fragment back stack entry, as given by getId.
     */
    public BackStackEntry(int id) {
        this.id = id;
    }
}
