/*
 * Callback contract with one method that receives a single float value.
 */
package app.contest.vote;

public interface FloatValueListener {
    void onValueChanged(float value);
}
