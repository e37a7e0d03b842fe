/*
 * Poolable game event record with a kind and a position. reset clears the kind and zeroes the
 * position vector in place.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

public class GameEvent implements Pool.Poolable {

    public EventType type;
    public Vector2 position;

    public GameEvent() {
        this.position = new Vector2();
    }

    @Override
    public void reset() {
        type = null;
        position.set(0, 0);
    }

    public enum EventType {
        PLAYER_HIT,
        ENEMY_HIT,
        ENEMY_DEAD
    }
}
