/*
 * Supplies display text on demand; the price, title and user-name providers implement it.
 */
package app.contest;

public interface TextProvider {

    String get();

}
