/*
 * Reader of successive integer values, with accessors for a bound value and the current position.
 */
package app.media2;

public interface ValueReader
{
    int getBoundValue();

    int getPosition();

    int readValue();
}
