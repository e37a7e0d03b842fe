/*
 * Handles every boss part for the controller. Each boss type gets its own
 * CommonBossMovementProcessor, and one BossFireProcessor shared by all types handles shooting.
 * Each add or remove goes to the movement processor matched by boss type and always goes to the
 * fire processor as well. update ticks every movement processor before the fire processor.
 */
package lv.yarr.invaders.game.screens.game.controllers.enemy.movement.boss;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.entities.BossType;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.enemy.movement.EnemyMovementProcessor;

public class BossMovementProcessorAggregator extends EnemyMovementProcessor {
	private final Array<EnemyMovementProcessor> processors = new Array<>();
	private final ObjectMap<BossType, EnemyMovementProcessor> processorsIndex = new ObjectMap<>();

	private final BossFireProcessor fireProcessor;

	public BossMovementProcessorAggregator(GameContext ctx) {
		fireProcessor = new BossFireProcessor(ctx);

		// Each type has a separate instance, so each boss keeps its own part list, direction and
		// move countdown.
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS1);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS2);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS3);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS4);

		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS5);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS6);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS7);
		registerProcessor(new CommonBossMovementProcessor(ctx), BossType.BOSS8);
	}

	/** Register processor for a boss type. */
	private void registerProcessor(EnemyMovementProcessor processor, BossType bossType) {
		processorsIndex.put(bossType, processor);
		processors.add(processor);
	}

	@Override
	public void update(float delta) {
		// update all processors
		for (int i = 0; i < processors.size; i++) {
			processors.get(i).update(delta);
		}

		fireProcessor.update(delta);
	}

	@Override
	public void onEnemiesAdded(Array<Enemy> enemies) {
		if (enemies.size == 0) return;

		// A batch is routed by the boss type of its first part, so it should hold a single boss
		// type. The fire processor gets the batch even when no movement processor matches.
		EnemyMovementProcessor processor = processorsIndex.get(enemies.first().getBossData().getType());
		if (processor != null) {
			processor.onEnemiesAdded(enemies);
		}

		fireProcessor.onEnemiesAdded(enemies);
	}

	@Override
	public void onEnemyRemoved(Enemy enemy) {
		EnemyMovementProcessor processor = processorsIndex.get(enemy.getBossData().getType());
		if (processor != null) {
			processor.onEnemyRemoved(enemy);
		}

		fireProcessor.onEnemyRemoved(enemy);
	}
}
