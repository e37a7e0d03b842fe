package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import lv.yarr.invaders.game.entities.Bullet;

/** Interface for a game renderer which displays one or more bullet types. */
public interface BulletRenderer extends Disposable {
    /** Notifies renderer when a set of bullets has been added to a game. */
    void onBulletsAdded(Array<Bullet> bullets);
    /** Notifies renderer when a bullet has been removed from a game. */
    void onBulletRemoved(Bullet bullet);

    /**
     * Renders bullets being handled by this renderer instance.
     * Implementations begin and end the batch themselves.
     * */
    void render(Batch batch, float delta);
}
