package app.core;

/*
 * The purpose of this class is to keep track of the tag to value mapping.
 */
public final class TagValue {


    /** The tag representing the value. */
    public final String tag;

    /** The value of the tag. */
    public final String value;


    /**
     * Creates an instance of {@code TagValue} class.
     * @param _tag The tag of the value.
     * @param _value The value.
     */
    public TagValue(String _tag, String _value) {

        // Both fields are final and assigned once here, so an instance never changes after
        // construction; either argument may be null.
        tag = _tag;
        value = _value;
    }
}
