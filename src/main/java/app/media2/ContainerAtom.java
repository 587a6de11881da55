/*
 * A parsed container box in an atom tree. Leaf atoms and nested containers are kept in separate
 * lists, along with the start time. The type lookups scan one list in order and return the first
 * child with a matching type, or null if none matches. toString prints the type name and both
 * child lists.
 */
package app.media2;

import atoms.AtomBase;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends AtomBase
{
    public final ArrayList containerChildren;
    public final ArrayList leafChildren;
    public final long startTime;

    public ContainerAtom(final int type, final long startTime) {
        super(type, 1);
        this.startTime = startTime;
        this.leafChildren = new ArrayList();
        this.containerChildren = new ArrayList();
    }

    /**
     * If several children share a type, only the first one added is returned.
     */
    public final ContainerAtom getContainerByType(final int type) {
        for (int size = this.containerChildren.size(), i = 0; i < size; i++) {
            final ContainerAtom containerAtom = (ContainerAtom)this.containerChildren.get(i);
            if (containerAtom.type == type) {
                return containerAtom;
            }
        }
        return null;
    }

    public final LeafAtom getLeafByType(final int type) {
        for (int size = this.leafChildren.size(), i = 0; i < size; i++) {
            final LeafAtom leafAtom = (LeafAtom)this.leafChildren.get(i);
            if (leafAtom.type == type) {
                return leafAtom;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return AtomBase.typeName(this.type) + " leaves: " + Arrays.toString(this.leafChildren.toArray()) + " containers: " + Arrays.toString(this.containerChildren.toArray());
    }
}
