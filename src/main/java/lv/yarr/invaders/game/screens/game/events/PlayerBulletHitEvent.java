/*
 * Reports which bullet hit which enemy through one reused instance whose fields are set only for
 * the length of each dispatch.
 */
package lv.yarr.invaders.game.screens.game.events;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;

public class PlayerBulletHitEvent implements EventInfo {

    private static final PlayerBulletHitEvent inst = new PlayerBulletHitEvent();

    private Bullet bullet;
    private Enemy enemy;

    public Bullet getBullet() {
        return bullet;
    }

    public Enemy getEnemy() {
        return enemy;
    }

    public static void dispatch(EventManager eventManager, Bullet bullet, Enemy enemy) {
        inst.bullet = bullet;
        inst.enemy = enemy;
        eventManager.dispatchEvent(inst);
        // Both references are cleared once listeners return, so a listener must read them while
        // handling the event and not keep the event.
        inst.bullet = null;
        inst.enemy = null;
    }
}
