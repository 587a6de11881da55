package scheduling;

/** A skin test entry: the participant skin key, its shown label and whether the rating variant is shown. */
public final class RatingSkin {
    public final String skinKey;
    public final String label;
    public final boolean isRating;

    public RatingSkin(String skinKey, String label, boolean isRating) {
        this.skinKey = skinKey;
        this.label = label;
        this.isRating = isRating;
    }
}
