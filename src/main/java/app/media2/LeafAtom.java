package app.media2;

import atoms.AtomBase;

import media.ByteReader;

/**
 * Atom whose payload stays in a ByteReader for later parsing.
 */
public final class LeafAtom extends AtomBase
{
    public final ByteReader data;

    public LeafAtom(final int type, final ByteReader data) {
        super(type, 1);
        this.data = data;
    }
}
