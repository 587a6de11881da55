/*
 * Decides whether a position, given its id and whether it is a vote position, is accepted.
 */
package app.contest.ordering;

public interface PositionFilter {
    boolean accept(long positionId, boolean isVotePosition);
}
