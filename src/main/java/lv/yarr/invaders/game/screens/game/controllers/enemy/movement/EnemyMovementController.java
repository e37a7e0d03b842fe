/*
 * Routes enemy add and remove events from the game field to movement processors chosen by enemy
 * tag, and ticks every registered processor on each update unless the field is in intermission.
 * The constructor subscribes to the field and registers one processor for all basic tags and a
 * boss aggregator for the boss tag. It then passes in any enemies already on the field. An added
 * batch is dispatched by the tag of its first enemy only, so every enemy in a batch is expected to
 * share a processor.
 */
package lv.yarr.invaders.game.screens.game.controllers.enemy.movement;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.GameFieldState;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.enemy.movement.boss.BossMovementProcessorAggregator;

/**
 * Controls enemy movements by delegating actual responsibilities to atomic processors.
 * Depending on the group to which enemy belongs (Basic, Bosses) it registers corresponding processor for an event.
 */
public class EnemyMovementController implements GameField.EnemiesListener {
	/**
	 * Many tags can map to one processor instance, while the list gets each instance once per
	 * registration, so update runs each processor once per call.
	 */
	private final ObjectMap<Enemy.Tag, EnemyMovementProcessor> processorsIndex = new ObjectMap<>();
	private final Array<EnemyMovementProcessor> processors = new Array<>();

	private final GameContext ctx;


	public EnemyMovementController(GameContext ctx) {
		this.ctx = ctx;

		ctx.getData().gameField.addEnemiesListener(this);

		registerProcessor(new CommonEnemyMovementProcessor(ctx),
				Enemy.Tag.Basic, Enemy.Tag.Enemy1, Enemy.Tag.Enemy2, Enemy.Tag.Enemy3, Enemy.Tag.Enemy4,
				Enemy.Tag.Enemy5, Enemy.Tag.Enemy6, Enemy.Tag.Enemy7, Enemy.Tag.Enemy8);
		registerProcessor(new BossMovementProcessorAggregator(ctx),
				Enemy.Tag.Boss);

		// Pick up enemies that are already on the field
		GameField gameField = ctx.getData().gameField;
		if (gameField.getEnemies().size > 0) {
			onEnemiesAdded(gameField.getEnemies());
		}
	}

	/** Register processor for one or more enemies tags. */
	private void registerProcessor(EnemyMovementProcessor processor, Enemy.Tag... tags) {
		for (Enemy.Tag tag : tags) {
			processorsIndex.put(tag, processor);
		}
		processors.add(processor);
	}

	public void update(float delta) {
		// During INTERMISSION no processor runs, so movement, fire countdowns and animation ticks
		// all pause.
		if (ctx.getData().gameField.getState() != GameFieldState.INTERMISSION) {
			// update all processors
			for (int i = 0; i < processors.size; i++) {
				processors.get(i).update(delta);
			}
		}
	}

	@Override
	public void onCommonEnemiesAdded(Array<Enemy> enemies) {
		onEnemiesAdded(enemies);
	}

	@Override
	public void onBossAdded(Array<Enemy> enemies) {
		onEnemiesAdded(enemies);
	}

	private void onEnemiesAdded(Array<Enemy> enemies) {
		// Returning early on an empty batch keeps first() from throwing on an empty Array.
		if (enemies.size == 0) return;

		// Tags with no registered processor are ignored, and so are their removals below.
		EnemyMovementProcessor processor = processorsIndex.get(enemies.first().tag);
		if (processor != null) {
			processor.onEnemiesAdded(enemies);
		}
	}

	@Override
	public void onEnemyRemoved(Enemy enemy) {
		EnemyMovementProcessor processor = processorsIndex.get(enemy.tag);
		if (processor != null) {
			processor.onEnemyRemoved(enemy);
		}
	}
}
