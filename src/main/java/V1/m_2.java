package V1;

import h8.a_2;

/** Keeps the first and last frames of a too-long stack trace, up to a total size (Crashlytics' MiddleOutStrategy). */
public final class m_2 implements a_2 {
    public final int size;

    public m_2(int size) {
        this.size = size;
    }

    @Override
    public StackTraceElement[] b(StackTraceElement[] stackTrace) {
        // Traces no longer than size come back as the same array, not copied.
        if (stackTrace.length <= size) {
            return stackTrace;
        }
        // The front takes the odd frame: size 5 keeps the first 3 and last 2.
        int backHalf = size / 2;
        int frontHalf = size - backHalf;
        StackTraceElement[] trimmed = new StackTraceElement[size];
        System.arraycopy(stackTrace, 0, trimmed, 0, frontHalf);
        System.arraycopy(stackTrace, stackTrace.length - backHalf, trimmed, frontHalf, backHalf);
        return trimmed;
    }
}
