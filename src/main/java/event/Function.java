/*
 * Declares a single operation turning one object into another.
 */
package event;

public interface Function {

    Object apply(Object input);
}
