/*
 * Contract for processors that track enemies through add and remove notifications and advance them
 * on each update.
 */
package lv.yarr.invaders.game.screens.game.controllers.enemy.movement;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Enemy;

public abstract class EnemyMovementProcessor {
	public abstract void onEnemiesAdded(Array<Enemy> enemies);

	public abstract void onEnemyRemoved(Enemy enemy);

	public abstract void update(float delta);
}
