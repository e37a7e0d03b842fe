package lv.yarr.invaders.game.screens.game.controllers.enemy.movement;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Direction;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;

public class CommonEnemyMovementProcessor extends BaseEnemyMovementProcessor implements GunTypeRepository.FireHandler {
	private static final Array<String> sfxShot = Array.with("enemy_gun_shot01", "enemy_gun_shot02", "enemy_gun_shot03", "enemy_gun_shot04");

	private final GameContext ctx;
	private int ticksToMove;
	private int ticksToFire;

	private final Vector2 tmpVector = new Vector2();

	private Direction moveDirection = Direction.RIGHT;

	public CommonEnemyMovementProcessor(GameContext ctx) {
		this.ctx = ctx;

		// A random first delay spreads the first shot between 0 and 200 ticks instead of firing at
		// once.
		ticksToFire = MathUtils.random(Constants.ENEMY_FIRE_TICKS);
	}

	@Override
	public void update(float delta) {
		if (enemies.size != 0) {
			if (ticksToMove == 0) {
				// Calculate whether there is enough room to move horizontal
				// to go further in the current direction
				boolean shouldFallDown;
				// When the outermost enemy has no room, the whole block drops one row this tick
				// instead of stepping sideways.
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
					// Reversing only after a drop means the next step is sideways in the new
					// direction, never two drops in a row unless that side is also blocked.
					moveDirection = moveDirection.opposite();
				}

				// Movement counts ticks, not delta, so speed depends on how often update is
				// called.
				ticksToMove = Constants.ENEMY_MOVE_TICKS;
			}

			if (ticksToFire == 0) {
				// Firing enemy rule:
				// Take some random enemy from the lowest row
				float posY = Float.MAX_VALUE;
				// The scan stops at the first enemy higher than all before it; the prefix before
				// that index is taken as the lowest row, which relies on the list order.
				int indexMax = enemies.size - 1;
				for (int i = 0; i < enemies.size; i++) {
					Enemy enemy = enemies.get(i);
					if (enemy.position.y <= posY) {
						posY = enemy.position.y;
					} else {
						indexMax = i - 1;
						break;
					}
				}

				if (indexMax >= 0) {
					// MathUtils.random(n) includes n, so any index from 0 to indexMax can fire.
					Enemy firingEnemy = enemies.get(MathUtils.random(indexMax));
					handleEnemyFire(firingEnemy, ctx.getData());
				}

				ticksToFire = Constants.ENEMY_FIRE_TICKS;
			}

			// Tick down animations
			for (Enemy enemy : enemies) {
				enemy.animationTicksLeft = Math.max(enemy.animationTicksLeft - 1f, 0f);
			}

			// Decrementing after the checks means a counter set to 60 fires again 60 calls later.
			ticksToMove = Math.max(0, ticksToMove - 1);
			ticksToFire = Math.max(0, ticksToFire - 1);
		}
	}

	private void doProcessMove(boolean shouldFallDown, float sign, Enemy enemy) {
		if (shouldFallDown) {
			// Falling moves down by 80 units; sideways steps are 36 units, matching the divisor in
			// the room check.
			enemy.position.sub(0, Constants.ENEMY_FALL_DISTANCE);
		} else {
			enemy.position.add(Constants.ENEMY_HORIZONTAL_STEP * sign, 0);
		}
	}

	private void handleEnemyFire(Enemy enemy, GameScreen.Data data) {
		tmpVector.set(enemy.position).sub(0, enemy.height / 2f);
		enemy.gunType.fire(ctx, enemy, tmpVector, Bullet.Owner.Enemy, 1L, data.bulletPool, this);
	}

	@Override
	public void handleFire(Array<Bullet> bullets) {
		if (bullets.size > 0) {
			ctx.getData().gameField.addBullets(bullets);
			ctx.getAudio().play(sfxShot.random(), 3);
		}
	}

	@Override
	public void onEnemiesAdded(Array<Enemy> enemies) {
		super.onEnemiesAdded(enemies);

		// Every added batch restarts movement to the right, even if enemies already present were
		// heading left.
		moveDirection = Direction.RIGHT;
	}
}
