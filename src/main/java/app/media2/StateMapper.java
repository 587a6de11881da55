/*
 * Mapper that casts its input to PageChangeListener and returns it unchanged. The getClass call on
 * owner throws only if owner is null.
 */
package app.media2;

import strings.Mapper;

public final class StateMapper implements Mapper
{
    public final TrackProcessor owner;

    public StateMapper(final TrackProcessor owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(final Object o) {
        final PageChangeListener pageChangeListener = (PageChangeListener)o;
        final TrackProcessor owner = this.owner;
        owner.getClass();
        return pageChangeListener;
    }
}
