package com.soldatix.common;

/**
 * The parabola y = a*x^2 + b*x + c through three points with distinct x values.
 */
public class VerticalParabolicEquation {

    private float a;
    private float b;
    private float c;

    public void init(float x1, float y1, float x2, float y2, float x3, float y3) {
        // Zero when two x values are equal, which makes a, b and c infinite or NaN. Points (0,0),
        // (1,1), (2,4) give a=1, b=0, c=0.
        float denom = (x1 - x2) * (x1 - x3) * (x2 - x3);
        a = (x3 * (y2 - y1) + x2 * (y1 - y3) + x1 * (y3 - y2)) / denom;
        b = (x3 * x3 * (y1 - y2) + x2 * x2 * (y3 - y1) + x1 * x1 * (y2 - y3)) / denom;
        c = (x2 * x3 * (x2 - x3) * y1 + x3 * x1 * (x3 - x1) * y2 + x1 * x2 * (x1 - x2) * y3) / denom;
    }

    public float getY(float x) {
        return a * x * x + b * x + c;
    }
}
