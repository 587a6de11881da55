package app.model;

import android.graphics.PointF;

/**
 * Cubic Bezier segment: two control points leading to a vertex; the points are held by reference,
 * so mutating a PointF changes the segment.
 */
public final class CurveSegment {

    /** First control point. */
    public final PointF controlPoint1;

    /** Second control point. */
    public final PointF controlPoint2;

    /** Vertex point. */
    public final PointF vertex;

    /**
     * Starts every point at the origin so no field is ever null.
     */
    public CurveSegment() {
        controlPoint1 = new PointF();
        controlPoint2 = new PointF();
        vertex = new PointF();
    }

    /**
     * @param controlPoint1 Control point 1
     * @param controlPoint2 Control point 2
     * @param vertex        Vertex point
     */
    public CurveSegment(PointF controlPoint1, PointF controlPoint2, PointF vertex) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.vertex = vertex;
    }

    @Override
    public String toString() {
        // Prints the vertex first, then both control points, each to two decimals.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f",
                vertex.x, vertex.y, controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y);
    }
}
