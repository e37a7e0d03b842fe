/*
 * Draws a rectangular hole drawable and covers the rest of the actor's bounds with a fill
 * drawable, split into up to four bands around the hole. The hole rectangle is in the actor's
 * local coordinates. It follows the actor's size until setHoleArea is first called; after that it
 * changes only through setHoleArea, directly or through a TemporalAction that interpolates from
 * the current rectangle to a target. The static helpers compute the rectangle from another actor's
 * stage bounds plus padding, from the actor's own size, or from a circle's bounding square.
 */
package com.soldatix.common.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class HoleFillActor extends Actor {

    /**
     * Scratch vector shared by the static helpers. Each converted value is copied into locals
     * before the next conversion overwrites it.
     */
    private static final Vector2 tmpVec2 = new Vector2();

    /** Style for a {@link HoleFillActor}. */
    public static class Style {
        public Drawable holeDrawable;
        public Drawable fillDrawable;

        public Style() {
        }

        public Style(Drawable holeDrawable, Drawable fillDrawable) {
            this.holeDrawable = holeDrawable;
            this.fillDrawable = fillDrawable;
        }
    }

    /**
     * A single reused action, so at most one hole animation runs at a time.
     */
    private final AreaChangeAction areaChangeAction = new AreaChangeAction();
    private Style style;
    private float changeAnimDuration = 0.5f;
    private Interpolation changeAnimInterpolation = Interpolation.pow5Out;

    private final Rectangle holeArea = new Rectangle();
    /**
     * Once true, sizeChanged stops resetting the hole to the full bounds.
     */
    private boolean holeAreaDefined = false;

    public HoleFillActor(Style style) {
        setStyle(style);
        // With touch disabled, Actor.hit returns null for this actor, so the overlay does not take
        // input meant for the actors beneath it.
        setTouchable(Touchable.disabled);
    }

    public HoleFillActor(Skin skin, String styleName) {
        this(skin.get(styleName, HoleFillActor.Style.class));
    }

    public void setStyle (Style style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        this.style = style;
    }

    /**
     * The running animation is removed and reset first, so a new call replaces the old one instead
     * of running alongside it. reset also restarts the action's timing, so begin() runs again and
     * picks up the current hole rectangle, including a half-animated one, as the start.
     */
    public void setHoleArea(float x, float y, float width, float height, boolean animated) {
        holeAreaDefined = true;

        removeAction(areaChangeAction);
        areaChangeAction.reset();
        if (animated) {
            // The interpolation is set after reset because TemporalAction.reset clears it.
            areaChangeAction.setDestination(x, y, width, height);
            areaChangeAction.setDuration(changeAnimDuration);
            areaChangeAction.setInterpolation(changeAnimInterpolation);
            addAction(areaChangeAction);
        } else {
            holeArea.set(x, y, width, height);
        }
    }

    public void setChangeAnimation(float duration, Interpolation interpolation) {
        changeAnimDuration = duration;
        changeAnimInterpolation = interpolation;
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();

        if (!holeAreaDefined) {
            // Until a hole is set explicitly, the hole covers the whole actor, so only the hole
            // drawable is visible.
            holeArea.set(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Use bounds of the hole area to accurately position fill regions around it
        float leftX = holeArea.x;
        float rightX = leftX + holeArea.width;
        float bottomY = holeArea.y;
        float topY = bottomY + holeArea.height;

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Draw hole drawable first
        style.holeDrawable.draw(batch, getX() + holeArea.x, getY() + holeArea.y, holeArea.width, holeArea.height);

        // Draw surrounding fill regions
        // Top and Bottom stretch from left to right bounds
        if (bottomY > 0) {
            // drawFill takes corner coordinates, not a size. For an actor of 100x80 with the hole
            // at (20, 10, 30, 40), this band covers x 0..100 and y 0..10.
            drawFill(batch, 0, 0, getWidth(), bottomY);
        }
        if (topY < getHeight()) {
            // In the same example, the top band covers x 0..100 and y 50..80.
            drawFill(batch, 0, topY, getWidth(), getHeight());
        }
        // Left and Right stretch from bottom to top bounds
        if (leftX > 0) {
            // The side bands only span bottomY..topY, so they don't overlap the top and bottom
            // bands. Here the left band is x 0..20 and y 10..50.
            drawFill(batch, 0, bottomY, leftX, topY);
        }
        if (rightX < getWidth()) {
            // In the same example, the right band is x 50..100 and y 10..50.
            drawFill(batch, rightX, bottomY, getWidth(), topY);
        }
    }

    /**
     * Turns local corner points into a stage-drawn rectangle by adding the actor position and
     * taking the differences as width and height.
     */
    private void drawFill(Batch batch, float x1, float y1, float x2, float y2) {
        float x = getX() + x1;
        float y = getY() + y1;
        float width = x2 - x1;
        float height = y2 - y1;

        style.fillDrawable.draw(batch, x, y, width, height);
    }

    private class AreaChangeAction extends TemporalAction {

        private final Rectangle src = new Rectangle();
        private final Rectangle dst = new Rectangle();

        public void setDestination(float x, float y, float width, float height) {
            dst.set(x, y, width, height);
        }

        @Override
        protected void begin() {
            super.begin();
            // Starts from the hole rectangle as it is when the action first acts, not when the
            // target was set.
            src.set(holeArea);
        }

        @Override
        public void reset() {
            super.reset();
            src.set(0,0,0,0);
            dst.set(0,0,0,0);
        }

        @Override
        protected void update(float percent) {
            // Each of x, y, width and height is lerped on its own. At percent 0.5 from (0, 0, 100,
            // 100) to (20, 20, 40, 40), the result is (10, 10, 70, 70).
            holeArea.set(
                    MathUtils.lerp(src.x, dst.x, percent),
                    MathUtils.lerp(src.y, dst.y, percent),
                    MathUtils.lerp(src.width, dst.width, percent),
                    MathUtils.lerp(src.height, dst.height, percent));
        }
    }

    public static void setAreaToActor(HoleFillActor holeFillActor, Actor holeSubject, boolean animated, float pad) {
        setAreaToActor(holeFillActor, holeSubject, animated, pad, pad, pad, pad);
    }

    /**
     * Maps the subject's bottom-left and top-right corners to stage coordinates and then into this
     * actor's local space, and pads outward on each side. For example, corners at (10, 20) and
     * (50, 60) with a pad of 5 give a hole of (5, 15, 50, 50).
     */
    public static void setAreaToActor(HoleFillActor holeFillActor, Actor holeSubject, boolean animated, float padTop, float padLeft, float padBottom, float padRight) {
        holeSubject.localToStageCoordinates(tmpVec2.setZero());
        float x1 = tmpVec2.x;
        float y1 = tmpVec2.y;
        holeSubject.localToStageCoordinates(tmpVec2.set(holeSubject.getWidth(), holeSubject.getHeight()));
        float x2 = tmpVec2.x;
        float y2 = tmpVec2.y;

        holeFillActor.stageToLocalCoordinates(tmpVec2.set(x1, y1));
        x1 = tmpVec2.x - padLeft;
        y1 = tmpVec2.y - padBottom;
        holeFillActor.stageToLocalCoordinates(tmpVec2.set(x2, y2));
        x2 = tmpVec2.x + padRight;
        y2 = tmpVec2.y + padTop;

        holeFillActor.setHoleArea(x1, y1, x2 - x1, y2 - y1, animated);
    }

    public static void setAreaToOwnSize(HoleFillActor holeFillActor, boolean animated) {
        holeFillActor.setHoleArea(0, 0, holeFillActor.getWidth(), holeFillActor.getHeight(), animated);
    }

    public static void setAreaAsCircle(HoleFillActor holeFillActor, float x, float y, float radius, boolean animated) {
        // Uses the square around the circle. For example, a centre of (50, 40) with radius 10
        // gives (40, 30, 20, 20).
        holeFillActor.setHoleArea(x - radius, y - radius, radius * 2, radius * 2, animated);
    }

}
