/*
 * Moves a boss's parts as one block, as the common enemy processor does but without firing. On
 * each move, every part steps ENEMY_HORIZONTAL_STEP sideways. If the outermost part lacks room,
 * every part instead drops ENEMY_FALL_DISTANCE and the direction reverses.
 */
package lv.yarr.invaders.game.screens.game.controllers.enemy.movement.boss;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.Direction;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.enemy.movement.BaseEnemyMovementProcessor;

public class CommonBossMovementProcessor extends BaseEnemyMovementProcessor {
	protected final GameContext ctx;
	private int ticksToMove;

	private Direction moveDirection = Direction.RIGHT;

	public CommonBossMovementProcessor(GameContext ctx) {
		this.ctx = ctx;
	}

	@Override
	public void update(float delta) {
		if (enemies.size != 0) {
			// ticksToMove starts at 0, so the first update with parts moves at once. It is then
			// reset and decremented in the same call, so with ENEMY_MOVE_TICKS 10 the moves happen
			// on calls 1, 11, 21 and so on.
			if (ticksToMove == 0) {
				// Calculate whether there is enough room to move horizontal
				// to go further in the current direction
				boolean shouldFallDown;
				if (!haveRoomToMoveHorizontal(ctx.getData().gameField, moveDirection)) {
					shouldFallDown = true;
				} else {
					// Try to move forward
					shouldFallDown = false;
				}

				// Move each enemy
				float sign = moveDirection.sign();
				for (Enemy enemy : enemies) {
					doProcessMove(shouldFallDown, sign, enemy);
				}

				if (shouldFallDown) {
					// The direction flips only after a drop, so a block at an edge drops once and
					// then moves away from it.
					moveDirection = moveDirection.opposite();
				}

				ticksToMove = Constants.ENEMY_MOVE_TICKS;
			}

			// Tick down animations
			for (Enemy enemy : enemies) {
				enemy.animationTicksLeft = Math.max(enemy.animationTicksLeft - 1f, 0f);
			}

			ticksToMove = Math.max(0, ticksToMove - 1);
		}
	}

	private void doProcessMove(boolean shouldFallDown, float sign, Enemy enemy) {
		if (shouldFallDown) {
			enemy.position.sub(0, Constants.ENEMY_FALL_DISTANCE);
		} else {
			enemy.position.add(Constants.ENEMY_HORIZONTAL_STEP * sign, 0);
		}
	}

	@Override
	public void onEnemiesAdded(Array<Enemy> enemies) {
		super.onEnemiesAdded(enemies);

		// Each added batch restarts the movement to the right, whatever direction the earlier
		// parts were heading.
		moveDirection = Direction.RIGHT;
	}
}
