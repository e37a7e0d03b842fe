/*
 * Size template that Entity.applyType copies into an entity's width and height.
 */
package lv.yarr.invaders.game.entities;

public abstract class EntityType {

    public float width;
    public float height;

    protected EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
