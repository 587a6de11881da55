package w9;

import java.util.List;

/** The colors of a gradient and where each stands (androidx GradientColorInflaterCompat.ColorStops): b colors, c offsets. */
public final class a_2 {
    public final int[] b;
    public final float[] c;

    public a_2(List<Integer> colors, List<Float> offsets) {
        // offsets needs at least as many items as colors; extra offsets are ignored and null items
        // throw.
        int size = colors.size();
        b = new int[size];
        c = new float[size];
        for (int i = 0; i < size; i++) {
            b[i] = colors.get(i);
            c[i] = offsets.get(i);
        }
    }

    public a_2(int startColor, int endColor) {
        b = new int[]{startColor, endColor};
        // Two stops at the ends.
        c = new float[]{0.0f, 1.0f};
    }

    public a_2(int startColor, int centerColor, int endColor) {
        b = new int[]{startColor, centerColor, endColor};
        // The center color stands halfway.
        c = new float[]{0.0f, 0.5f, 1.0f};
    }
}
