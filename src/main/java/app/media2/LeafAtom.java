/*
 * An atom whose payload stays as an unparsed ParsableByteArray, stored with its type.
 */
package app.media2;

import atoms.AtomBase;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class LeafAtom extends AtomBase
{
    public final ParsableByteArray data;

    public LeafAtom(final int type, final ParsableByteArray data) {
        super(type, 1);
        this.data = data;
    }
}
