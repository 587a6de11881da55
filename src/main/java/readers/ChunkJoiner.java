package readers;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;

import eventstore.Transactional;

/** Joins the byte chunks of a cursor's first column, in cursor order, into one array. */
public final class ChunkJoiner implements Transactional {
    public final int kind;

    public ChunkJoiner(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // moveToNext from the initial position starts at the first row; an empty cursor gives an
        // empty array.
        while (cursor.moveToNext()) {
            byte[] chunk = cursor.getBlob(0);
            // Chunks are appended in cursor order, so the query's row order decides the byte
            // order.
            out.write(chunk, 0, chunk.length);
        }
        return out.toByteArray();
    }
}
