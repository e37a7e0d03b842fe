/*
 * Interface for objects that build one boss's enemy parts into the target array, using the given
 * wave, field and enemy pool.
 */
package lv.yarr.invaders.game.controllers.boss;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Wave;

public interface BossGenerator {
    void generate(Array<Enemy> target, Wave wave, GameField field, Pool<Enemy> enemyPool);
}
