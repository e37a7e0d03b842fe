/*
 * Base for poolable game objects sized by a type; the position marks the object's centre.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public abstract class Entity<T extends EntityType> implements Pool.Poolable {

    public final Vector2 position;
    private float opacity = 1f;
    public float width;
    public float height;

    protected Entity(Vector2 position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    /**
     * Writes into the caller's rectangle instead of returning a new one. Position (100, 50) with a
     * size of 20 by 10 gives x 90 and y 45.
     */
    public void getBoundingRectangle(Rectangle rect) {
        rect.set(position.x - width / 2f, position.y - height / 2f, width, height);
    }

    public void applyType(T type) {
        this.width = type.width;
        this.height = type.height;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public void reset() {
        position.set(0, 0);
        this.width = 0;
        this.height = 0;
        this.opacity = 1f;
    }
}
