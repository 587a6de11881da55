/*
 * Pairs the given id array with a zero-filled float array of equal length.
 */
package app.buffer;


public final class IntFloatBuffer {

    public int count;
    public int[] ids;
    public float[] values;

    public IntFloatBuffer(int[] ids) {
        this.ids = ids;
        count = ids.length;
        values = new float[count];
    }
}
