/*
 * Shared base for bullet renderers: it keeps the list of bullets fed by add and remove
 * notifications and works out how opaque a bullet should be drawn.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.render;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.screens.game.GameContext;

public abstract class BaseBulletRenderer implements BulletRenderer {

    protected final Array<Bullet> bullets = new Array<>();

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        this.bullets.addAll(bullets);
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        bullets.removeValue(bullet, true);
    }

    /** @return calculated alpha value upon which renderer may draw bullets. */
    public static float getBulletAlphaModulation(GameContext ctx, Bullet model) {
        // Non-player bullets draw at 0.6 alpha while support fire is shown and at 0.1 otherwise;
        // player bullets stay fully opaque.
        if (model.owner != Bullet.Owner.Player) {
            return ctx.getData().gameField.showSupportShipsFire ? 0.6f : 0.1f;
        }
        return 1;
    }
}
