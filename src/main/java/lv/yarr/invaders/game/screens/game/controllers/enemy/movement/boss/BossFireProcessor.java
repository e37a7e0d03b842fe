/*
 * Schedules boss shots. Each boss part with fire data gets a pooled Node with two timers: a
 * cooldown timer that fires one shot and then restarts with the next cooldown from a cyclic list,
 * and a series timer that fires the rest of a multi-shot volley at a fixed delay. update advances
 * every node's timers. handleFire asks the part's gun type for bullets placed at the part's bottom
 * edge, and the gun returns them through the FireHandler callback, which adds them to the field
 * with a random shot sound.
 */
package lv.yarr.invaders.game.screens.game.controllers.enemy.movement.boss;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.soldatix.common.Timer;

import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.entities.BossFireData;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;

public class BossFireProcessor implements GunTypeRepository.FireHandler {
	private static final String TAG = BossFireProcessor.class.getSimpleName();
	private static final Array<String> sfxShot = Array.with("enemy_gun_shot01", "enemy_gun_shot02", "enemy_gun_shot03", "enemy_gun_shot04");

	/**
	 * The list gives ordered updates and the map finds a part's node on removal, so both must
	 * change together.
	 */
	private final Array<Node> nodes = new Array<>();
	private final ObjectMap<Enemy, Node> nodesIndex = new ObjectMap<>();
	private final Pool<Node> nodePool = new Pool<Node>() {
		@Override
		protected Node newObject() {
			return new Node();
		}
	};

	private final Vector2 tmpVector = new Vector2();

	private final GameContext ctx;

	public BossFireProcessor(GameContext ctx) {
		this.ctx = ctx;
	}

	public void update(float delta) {
		for (int i = 0; i < nodes.size; i++) {
			nodes.get(i).update(delta);
		}
	}

	private void handleFire(Enemy enemy) {
		tmpVector.set(enemy.position).sub(0, enemy.height / 2f);
		enemy.gunType.fire(ctx, enemy, tmpVector, Bullet.Owner.Enemy, 1L, ctx.getData().bulletPool, this);
	}

	@Override
	public void handleFire(Array<Bullet> bullets) {
		if (bullets.size > 0) {
			ctx.getData().gameField.addBullets(bullets);
			ctx.getAudio().play(sfxShot.random(), 3);
		}
	}

	public void onEnemiesAdded(Array<Enemy> enemies) {
		for (int i = 0; i < enemies.size; i++) {
			Enemy enemy = enemies.get(i);
			// A part without fire data is logged and gets no node, so its later removal ends in
			// the invalid-removal log instead.
			if (enemy.getBossData().getFireData() == null) {
				Gdx.app.error(TAG, "Boss part without fire data");
				continue;
			}

			Node node = nodePool.obtain();
			node.init(enemy);

			nodesIndex.put(enemy, node);
			nodes.addAll(node);
		}
	}

	public void onEnemyRemoved(Enemy enemy) {
		Node node = nodesIndex.remove(enemy);
		if (node == null) {
			Gdx.app.error(TAG, "Invalid enemy removal");
			return;
		}

		nodes.removeValue(node, true);
	}

	private class Node implements Pool.Poolable, Timer.Listener {
		private Enemy enemy;
		private BossFireData fireData;
		private int shotsToFire;

		private final Timer cooldownTimer = new Timer();
		private final Timer multipleShotTimer = new Timer();
		private final MultipleShotListener multipleShotListener = new MultipleShotListener();

		private int nextCooldownIndex = 0;

		private Node() {
		}

		public void init(Enemy enemy) {
			this.enemy = enemy;
			this.fireData = enemy.getBossData().getFireData();

			startTimer(fireData.getInitialDelay());
		}

		public void update(float delta) {
			cooldownTimer.update(delta);
			multipleShotTimer.update(delta);
		}

		private void startTimer(float duration) {
			cooldownTimer.start(duration, this);
		}

		@Override
		public void onTimeUp() {
			// A protected part skips the shot and any volley, but the cooldown below still
			// advances, so the schedule keeps running. With shotsAmount 3, one shot fires now and
			// shotsToFire becomes 2, so two more follow, each after delayBetweenShots.
			if (!enemy.isProtected()) {
				// Do the shot
				handleFire(enemy);

				// Handle multiple shots
				if (!fireData.isOneShot()) {
					shotsToFire = fireData.getShotsAmount() - 1;
					tryScheduleNextShot();
				}
			}

			// The cooldowns cycle in order: with [a, b], the waits are initialDelay, a, b, a, b.
			// The list must not be empty, or get(0) fails.
			startTimer(fireData.getCooldowns().get(nextCooldownIndex));
			nextCooldownIndex++;
			if (nextCooldownIndex == fireData.getCooldowns().size) nextCooldownIndex = 0;
		}

		private void tryScheduleNextShot() {
			if (shotsToFire > 0) {
				multipleShotTimer.start(fireData.getDelayBetweenShots(), multipleShotListener);
			}
		}

		@Override
		public void reset() {
			enemy = null;
			fireData = null;
			cooldownTimer.reset();
			multipleShotTimer.reset();
			shotsToFire = 0;
			nextCooldownIndex = 0;
		}

		private class MultipleShotListener implements Timer.Listener {
			@Override
			public void onTimeUp() {
				// Fire the next shot of the series and schedule the following one
				handleFire(enemy);
				// Later shots of a volley fire without the protection check made in onTimeUp.
				shotsToFire--;

				tryScheduleNextShot();
			}
		}
	}
}
