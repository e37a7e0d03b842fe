package lv.yarr.invaders.game.screens.game.controllers.enemy.movement;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.Direction;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;

/**
 * Holds enemies in the order they were added; both subclasses move the whole block one step at a
 * time from update.
 */
public abstract class BaseEnemyMovementProcessor extends EnemyMovementProcessor {
	protected final Array<Enemy> enemies = new Array<>();

	@Override
	public void onEnemiesAdded(Array<Enemy> enemies) {
		this.enemies.addAll(enemies);
	}

	@Override
	public void onEnemyRemoved(Enemy enemy) {
		// Removal is by identity, so two equal but distinct Enemy objects are never confused.
		enemies.removeValue(enemy, true);
	}

	/** Calculate whether there is enough room to move horizontal for entire block of enemies to the provided direction. */
	protected boolean haveRoomToMoveHorizontal(GameField gameField, Direction movementDirection) {
		boolean result = false;
		// With no enemies this is null and the method returns false, which subclasses treat as
		// "fall down".
		Enemy mostOuterEnemy = getMostOuterEnemy(movementDirection);
		if (mostOuterEnemy != null) {
			// Check whether there's enough free space to go further
			if (movementDirection.isRight()) {
				// Free space is measured from the right half-width of the field, so the field is
				// centred on x = 0; 30 is a margin kept from the edge.
				float freeSpace = (gameField.width / 2f) - (mostOuterEnemy.position.x + mostOuterEnemy.width / 2f + 30f);
				// Check if some progress is possible (+1 column width)
				if (freeSpace / Constants.ENEMY_HORIZONTAL_STEP >= 1) {
					result = true;
				}
			} else {
				float freeSpace = (gameField.width / 2f) + (mostOuterEnemy.position.x - mostOuterEnemy.width / 2f - 30f);
				// Check if some progress is possible (+1 column width)
				if (freeSpace / Constants.ENEMY_HORIZONTAL_STEP >= 1) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first enemy on ties, and the first enemy at all when the direction is neither
	 * left nor right.
	 */
	private Enemy getMostOuterEnemy(Direction movementDirection) {
		Enemy mostOuter = null;
		for (Enemy enemy : enemies) {
			if (mostOuter == null) {
				mostOuter = enemy;
				continue;
			}
			if (movementDirection.isRight()) {
				// Pick the most far-right enemy
				if (enemy.position.x > mostOuter.position.x) {
					mostOuter = enemy;
				}
			} else if (movementDirection.isLeft()) {
				// Pick the most far-left enemy
				if (enemy.position.x < mostOuter.position.x) {
					mostOuter = enemy;
				}
			}
		}
		return mostOuter;
	}
}
