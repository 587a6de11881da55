/*
 * Callback interface that takes one untyped result through accept.
 */
package app.util;

public interface ResultCallback {

    void accept(Object result);
}
