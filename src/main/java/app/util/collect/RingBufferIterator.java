/*
 * Read-only iterator over a CircularBuffer that walks from the buffer's start index for its size,
 * wrapping at capacity. A state field moves between NotReady, Ready, Done and Failed: hasNext
 * fetches the next slot once and marks Ready, next hands that value out and resets to NotReady,
 * and Done stays once remaining reaches zero. Removal is refused.
 */
package app.util.collect;

import app.marker.MappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RingBufferIterator implements Iterator, MappedMarker {
    public final CircularBuffer buffer;
    public Object nextValue;
    public int readIndex;
    public int remaining;
    public IteratorState state;

    public RingBufferIterator(CircularBuffer buf) {
        this.buffer = buf;
        this.state = IteratorState.NotReady;
        // Count and starting slot are captured here, so the length of the walk is fixed when the
        // iterator is created.
        this.remaining = buf.getSize();
        this.readIndex = buf.startIndex;
    }

    public final boolean computeHasNext() {
        if (this.state == IteratorState.Failed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        // Ordinal 0 is Ready, ordinal 2 is Done.
        int iOrdinal = this.state.ordinal();
        if (iOrdinal != 0) {
            if (iOrdinal == 2) {
                return false;
            }
            // Marked Failed during the fetch, so if the fetch throws, later calls throw
            // IllegalArgumentException instead of continuing.
            this.state = IteratorState.Failed;
            if (this.remaining == 0) {
                this.state = IteratorState.Done;
            } else {
                this.nextValue = this.buffer.buffer[this.readIndex];
                this.state = IteratorState.Ready;
                // Wraps past the end: with capacity 4 and readIndex 3 the next slot is 0.
                this.readIndex = (this.readIndex + 1) % this.buffer.capacity;
                this.remaining--;
            }
            return this.state == IteratorState.Ready;
        }
        return true;
    }

    public final Object consumeNext() {
        if (!(computeHasNext())) {
            throw new NoSuchElementException();
        }
        // Resetting to NotReady makes the next hasNext fetch a fresh element; repeated hasNext
        // calls without next do not advance.
        this.state = IteratorState.NotReady;
        return this.nextValue;
    }

    /**
     * Always throws; remove relies on this.
     */
    public final void throwReadOnly() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean hasNext() {
        return computeHasNext();
    }

    public final Object next() {
        return consumeNext();
    }

    public final void remove() {
        throwReadOnly();
        throw null;
    }
}
