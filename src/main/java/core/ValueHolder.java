package core;

/** Holds a target value. */
public class ValueHolder {
    public Object target;
}
