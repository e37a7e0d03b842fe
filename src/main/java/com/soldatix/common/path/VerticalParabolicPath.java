/*
 * Maps a parameter t to a point on a parabola set up from three points, moving x linearly from the
 * first point's x to the last point's x and taking y from the equation at that x. Only valueAt is
 * supported, and the other Path methods throw UnsupportedOperationException. One of the set
 * overloads must be called first, because before that startX and xInterval are zero and every t
 * gives x = 0.
 */
package com.soldatix.common.path;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.soldatix.common.VerticalParabolicEquation;

/**
 * A path that follows a vertical parabola. For more details have a look at {@link VerticalParabolicEquation}.
 */
public class VerticalParabolicPath implements Path<Vector2> {

    private final VerticalParabolicEquation equation = new VerticalParabolicEquation();

    private float startX;
    private float endX;
    private float xInterval;

    /**
     * All three points go to the equation, but only x1 and dstX set the x range that t travels.
     * The middle point affects only the shape of the curve. Returns this so calls can be chained.
     */
    public VerticalParabolicPath set(float x1, float y1, float x2, float y2, float dstX, float dstY) {
        equation.init(x1, y1, x2, y2, dstX, dstY);

        this.startX = x1;
        this.endX = dstX;
        // This can be negative, and then t moves leftwards. For example, x1 = 10 and dstX = 2 give
        // -8, so t = 0.5 yields x = 6.
        this.xInterval = endX - startX;

        return this;
    }

    /**
     * Same as the float overload, with the points read from the vectors' x and y.
     */
    public VerticalParabolicPath set(Vector2 begin, Vector2 pass, Vector2 end) {
        equation.init(begin.x, begin.y, pass.x, pass.y, end.x, end.y);

        this.startX = begin.x;
        this.endX = end.x;
        this.xInterval = endX - startX;

        return this;
    }

    @Override
    public Vector2 valueAt(Vector2 out, float t) {
        // t is not clamped: t = 0 gives startX and t = 1 gives endX, while values outside 0..1
        // extend along the same parabola.
        float x = startX + xInterval * t;
        float y = equation.getY(x);
        return out.set(x, y);
    }

    @Override
    public Vector2 derivativeAt(Vector2 out, float t) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float approximate(Vector2 v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float locate(Vector2 v) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float approxLength(int samples) {
        throw new UnsupportedOperationException();
    }
}
