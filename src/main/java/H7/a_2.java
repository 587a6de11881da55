package H7;

import java.util.AbstractList;

/** A fixed view of part of an int array as a list (Guava's Ints.asList). */
public final class a_2 extends AbstractList<Integer> {
    private final int start;
    private final int end;
    private final int[] array;

    public a_2(int start, int end, int[] array) {
        this.start = start;
        this.end = end;
        this.array = array;
    }

    @Override
    public Integer get(int index) {
        if (index < 0 || index >= size()) {
            throw new IndexOutOfBoundsException("index " + index);
        }
        return array[start + index];
    }

    @Override
    public int size() {
        return end - start;
    }
}
