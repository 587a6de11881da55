/*
 * Serves two roles through the same fields. As a growable int ring buffer, addLast and removeFirst
 * use an int array whose length is a power of two, with mask = length - 1 for wrap-around. As a
 * ValueReader, buffer holds a ParsableByteArray, tail holds the value width, size counts reads and
 * mask keeps the last byte read. Only the no-argument constructor sets up the ring-buffer role,
 * and the int constructor leaves all fields at their defaults.
 */
package app.media2;

import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.NoSuchElementException;

public final class IntDeque implements ValueReader
{
    public Object buffer;
    public int head;
    public int mask;
    public int size;
    public int tail;
    
    public IntDeque() {
        this.head = 0;
        this.tail = -1;
        this.size = 0;
        this.buffer = new int[16];
        this.mask = ((int[])this.buffer).length - 1;
    }

    public IntDeque(final int capacity) {
    }
    
    public final void addLast(final int n) {
        final int size = this.size;
        Object buffer = this.buffer;
        // When the buffer is full, its capacity doubles and the contents are unwrapped so the
        // oldest element sits at index 0. For example, with capacity 16 and head 10, the 6
        // elements from index 10 to the end are copied first, then indices 0 to 9.
        if (size == ((int[])buffer).length) {
            final int[] array = (int[])buffer;
            final int length = array.length << 1;
            // A negative doubled length means the capacity overflowed int.
            if (length >= 0) {
                final int[] grown = new int[length];
                final int headPart = array.length - this.head;
                System.arraycopy(array, this.head, grown, 0, headPart);
                System.arraycopy(this.buffer, 0, grown, headPart, this.head);
                this.head = 0;
                this.tail = this.size - 1;
                this.buffer = grown;
                this.mask = length - 1;
            }
            else {
                throw new IllegalStateException();
            }
        }
        // The tail wraps through the mask. For example, with capacity 16, tail 15 becomes 0.
        this.tail = (this.tail + 1 & this.mask);
        ((int[])this.buffer)[this.tail] = n;
        ++this.size;
    }
    
    @Override
    public final int getBoundValue() {
        return -1;
    }
    
    @Override
    public final int getPosition() {
        return this.head;
    }
    
    // Reads 8-bit or 16-bit values, otherwise two 4-bit values per byte.
    @Override
    public final int readValue() {
        final int tail = this.tail;
        if (tail == 8) {
            return ((ParsableByteArray)this.buffer).readUnsignedByte();
        }
        if (tail == 16) {
            return ((ParsableByteArray)this.buffer).readUnsignedShort();
        }
        int value;
        // Even-numbered reads fetch a new byte and return its high nibble. Odd-numbered reads
        // return the low nibble of the same byte. For example, byte 0xAB gives 0xA and then 0xB.
        if ((this.size++ & 0x1) == 0x0) {
            this.mask = ((ParsableByteArray)this.buffer).readUnsignedByte();
            value = (this.mask & 0xF0) >> 4;
        }
        else {
            value = (this.mask & 0xF);
        }
        return value;
    }
    
    public final int removeFirst() {
        final int size = this.size;
        if (size != 0) {
            final int n = ((int[])this.buffer)[this.head];
            this.head = (this.head + 1 & this.mask);
            this.size = size - 1;
            return n;
        }
        // Removing from an empty deque throws.
        throw new NoSuchElementException();
    }
}
