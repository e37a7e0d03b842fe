/*
 * Grows every tracked bullet each frame, at a rate fixed from the BULLET_14 type's size.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.special;

import lv.yarr.invaders.game.data.BulletTypeRepository;
import lv.yarr.invaders.game.entities.Bullet;

public class AreaBombProcessor extends BaseSpecialBulletProcessor {

    private static final float SCALE_SPEED = 4f;

    private final float wScaleSpeed, hScaleSpeed;

    public AreaBombProcessor() {
        Bullet.Type bulletType = BulletTypeRepository.BULLET_14;
        // Growth per second is four times the base size, so a type 10 wide gains 40 width each
        // second, with no upper bound here.
        wScaleSpeed = bulletType.width * SCALE_SPEED;
        hScaleSpeed = bulletType.height * SCALE_SPEED;
    }

    @Override
    protected void update(float delta) {
        for(int i = 0; i < bullets.size; ++i) {
            Bullet bullet = bullets.get(i);
            bullet.width += wScaleSpeed * delta;
            bullet.height += hScaleSpeed * delta;
        }
    }

}
