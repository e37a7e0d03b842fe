/*
 * Checks each routed player bullet against the enemies, scanning from the end of the enemy array.
 * The first overlap is reported through handleEnemyHit with the common removal rules. Enemy boxes
 * are rebuilt from centre positions into one reused rectangle for each check.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.collision;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;

/**
 * Handles collisions between player's bullets and all enemies for general cases.
 */
public class CommonPlayerBulletsCollisionProcessor extends BaseBulletCollisionProcessor {

    private final GameScreen.Data data;
    private final Rectangle tmpBulletRect = new Rectangle();
    private final Rectangle tmpEnemyRect = new Rectangle();

    public CommonPlayerBulletsCollisionProcessor(GameContext ctx, BulletCollisionController controller) {
        super(controller);
        this.data = ctx.getData();
    }

    @Override
    protected void update(float delta) {
        for (int i = 0; i < bullets.size; i++) {
            Bullet bullet = bullets.get(i);
            bullet.getBoundingRectangle(tmpBulletRect);

            // Check collision against all available enemies
            Array<Enemy> enemies = data.gameField.getEnemies();
            // Scanning backwards means that when a bullet overlaps several enemies, the one with
            // the highest index is hit.
            for (int j = enemies.size - 1; j >= 0; j--) {
                Enemy enemy = enemies.get(j);

                // Calc enemy rect
                tmpEnemyRect.set(enemy.position.x - (enemy.width / 2f),
                        enemy.position.y - (enemy.height / 2f),
                        enemy.width, enemy.height);
                if (tmpEnemyRect.overlaps(tmpBulletRect)) {
                    handleEnemyHit(enemy, bullet);
                    // The break limits each bullet to one enemy per update, even for penetration
                    // and explosion bullets, whose extra effects come from the controller.
                    break;
                }
            }
        }
    }

}
