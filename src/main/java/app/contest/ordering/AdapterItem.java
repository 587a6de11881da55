/*
 * Immutable adapter row: the key linking it to its value or header View, its view type, and
 * whether it is a sticky header.
 */
package app.contest.ordering;

public final class AdapterItem implements Comparable {
    public final String key;
    public final int type;
    public final boolean sticky;

    public AdapterItem(String key, int type, boolean sticky) {
        this.key = key;
        this.type = type;
        this.sticky = sticky;
    }

    @Override
    public final int compareTo(Object other) {
        AdapterItem other_ = (AdapterItem) other;
        // Rows order by their key strings.
        return this.key.compareTo(other_.key);
    }
}
