/*
 * Resolves laser bullets, which hit every enemy whose horizontal span overlaps the beam, with no
 * vertical test. Each laser keeps its own processedEnemies record, so an enemy is handled only
 * once per laser. Hits pass false, so the laser is not removed on contact.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.LaserBulletData;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;

public class PlayerLaserCollisionProcessor extends BaseBulletCollisionProcessor {

    private final GameScreen.Data data;

    public PlayerLaserCollisionProcessor(GameContext ctx, BulletCollisionController controller) {
        super(controller);
        this.data = ctx.getData();
    }

    @Override
    protected void update(float delta) {
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            // A laser must carry LaserBulletData as its optional data, or this cast fails.
            LaserBulletData laserBulletData = (LaserBulletData) bullet.getOptionalData();

            float bulletHalfWidth = bullet.width / 2f;
            float bulletMinX = bullet.position.x - bulletHalfWidth;
            float bulletMaxX = bullet.position.x + bulletHalfWidth;

            Array<Enemy> enemies = data.gameField.getEnemies();
            for (int j = enemies.size - 1; j >= 0; j--) {
                Enemy enemy = enemies.get(j);

                float enemyHalfWidth = enemy.width / 2f;
                float enemyMinX = enemy.position.x - enemyHalfWidth;
                float enemyMaxX = enemy.position.x + enemyHalfWidth;

                // Closed-interval overlap on x. A bullet at 100 with width 10 spans 95..105, and
                // an enemy at 112 with width 20 spans 102..122. Since 95 <= 122 and 102 <= 105,
                // this counts as a hit.
                if (bulletMinX <= enemyMaxX && enemyMinX <= bulletMaxX) {
                    if (!laserBulletData.processedEnemies.contains(enemy)) {
                        handleEnemyHit(enemy, bullet, false);
                        laserBulletData.processedEnemies.add(enemy);
                    }
                }
            }
        }
    }
}
