/*
 * Contract for drawing one entity type onto a batch each frame.
 */
package lv.yarr.invaders.game.views.entity;

import com.badlogic.gdx.graphics.g2d.Batch;

import lv.yarr.invaders.game.entities.Entity;

public interface EntityDrawable<T extends Entity> {
    void draw(T entity, Batch batch, float delta);
}
