/*
 * Per-laser data holding the enemies already processed and the time left; reset empties both so a
 * pooled instance can be reused.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.Pool;

public class LaserBulletData implements Pool.Poolable {

    public final ObjectSet<Enemy> processedEnemies;
    public float timeLeft;

    public LaserBulletData() {
        processedEnemies = new ObjectSet<>();
    }

    @Override
    public void reset() {
        processedEnemies.clear();
        this.timeLeft = 0;
    }
}
