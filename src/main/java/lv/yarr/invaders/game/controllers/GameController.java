/*
 * Runs the game-screen simulation. Each update first frees the previous frame's visual events,
 * then advances bullets, enemies, guns and the win/lose check in fixed ticks, and finally updates
 * the auxiliary controllers with the raw frame delta. The inner GameEventHandler is handed to the
 * bullet collision controller and turns player hits, enemy hits and enemy deaths into sounds,
 * money, level progress and pooled visual events. Killed enemies wait in a dead list that
 * updateEnemies drains tick by tick. Touch input reaches the controlled ship through
 * DirectionListenerImpl, a repeating timer saves the whole game state, and a level-failed-finished
 * event refills the enemy wave.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameEvent;
import lv.yarr.invaders.game.entities.GameFieldState;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.gamebase.BaseController;
import lv.yarr.invaders.game.input.GameInputProcessor;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.controllers.BossBattleController;
import lv.yarr.invaders.game.screens.game.controllers.EnemiesEffectsController;
import lv.yarr.invaders.game.screens.game.controllers.LeaderboardsBannerController;
import lv.yarr.invaders.game.screens.game.controllers.RateAppSuggestionController;
import lv.yarr.invaders.game.screens.game.controllers.ShipPurchaseAvailabilityController;
import lv.yarr.invaders.game.screens.game.controllers.ShopDiscoverController;
import lv.yarr.invaders.game.screens.game.controllers.UserIdleController;
import lv.yarr.invaders.game.screens.game.controllers.WorldBackgroundController;
import lv.yarr.invaders.game.screens.game.controllers.bullet.collision.BulletCollisionController;
import lv.yarr.invaders.game.screens.game.controllers.bullet.movement.BulletMovementController;
import lv.yarr.invaders.game.screens.game.controllers.bullet.special.SpecialBulletController;
import lv.yarr.invaders.game.screens.game.controllers.enemy.movement.EnemyMovementController;
import lv.yarr.invaders.game.screens.game.controllers.ship.ShipShiftController;
import lv.yarr.invaders.game.screens.game.controllers.ship.ShipTiltController;
import lv.yarr.invaders.game.screens.game.controllers.tutorial.TutorialController;
import lv.yarr.invaders.game.screens.game.events.GameInputEvent;
import lv.yarr.invaders.game.screens.game.events.LevelCompletedEvent;
import lv.yarr.invaders.game.screens.game.events.LevelFailedEvent;
import lv.yarr.invaders.game.screens.game.events.LevelFailedStateFinishedEvent;
import lv.yarr.invaders.game.util.GameVibrationUtil;
import lv.yarr.invaders.game.views.GameRenderer;

public class GameController extends BaseController<GameScreen.Data, InvadersGame> implements com.soldatix.common.eventmanager.EventHandler {

  /**
   * Auxiliary controllers, in the order initControllers adds them; each gets onShow and one update
   * per frame after the fixed ticks have run.
   */
  private final Array<lv.yarr.invaders.game.screens.game.controllers.Controller> controllers= new Array<lv.yarr.invaders.game.screens.game.controllers.Controller>();

  private final GameContext ctx;
  private final GameLogic gameLogic;
  private final GameModel gameModel;

  private final GameEventHandler eventHandler;
  private final ShipProcessor shipProcessor;

  private final SaveStateTask saveStateTask;

  /**
   * Simulation time not yet spent on ticks, carried from frame to frame; after fixedStep it is
   * always less than GAME_TICK_TIME.
   */
  private float physicsTimeLeft;
  private final BulletMovementController bulletMovementController;
  private final BulletCollisionController bulletCollisionController;
  private final SpecialBulletController specialBulletController;
  private final EnemyMovementController enemyMovementController;

  public GameController(GameContext ctx, GameRenderer renderer, InvadersGame game) {
    super(ctx.getData(), game);
    this.ctx = ctx;
    this.gameLogic = game.getGameLogic();
    this.gameModel = game.getGameModel();

    eventHandler = new GameEventHandler();
    shipProcessor = new ShipProcessor(ctx, game.getAudioController(), gameModel);

    saveStateTask = new SaveStateTask();
    physicsTimeLeft = 0f;
    bulletMovementController = new BulletMovementController(ctx);
    // The collision controller receives eventHandler, so eventHandler must already exist here;
    // this is how collision results can reach GameEventHandler.
    bulletCollisionController = new BulletCollisionController(ctx, eventHandler);
    specialBulletController = new SpecialBulletController(ctx);
    enemyMovementController = new EnemyMovementController(ctx);
    
    initControllers(ctx, renderer);

    data.inputMultiplexer.addProcessor(new GameInputProcessor(new DirectionListenerImpl(), renderer.getUiCamera()));
    // The first save runs after one interval and then repeats at the same interval until dispose
    // cancels the task.
    Timer.schedule(saveStateTask, Constants.SAVE_STATE_INTERVAL_SECONDS, Constants.SAVE_STATE_INTERVAL_SECONDS);

    // Only LevelFailedStateFinishedEvent is subscribed, so handle acts on that type and ignores
    // anything else.
    ctx.getEvents().addHandler(this, LevelFailedStateFinishedEvent.class);
  }

  private void initControllers(GameContext ctx, GameRenderer renderer) {
    controllers.add(new ShipShiftController(ctx, renderer));
    controllers.add(new ShipTiltController(ctx));
    controllers.add(new ShipPurchaseAvailabilityController(ctx));
    controllers.add(new EnemiesEffectsController(ctx));
    controllers.add(new UserIdleController(ctx));
    controllers.add(new RateAppSuggestionController(ctx));
    controllers.add(new WorldBackgroundController(ctx));
    controllers.add(new BossBattleController(ctx));
    controllers.add(new ShopDiscoverController(ctx));
    controllers.add(new TutorialController(ctx));
    controllers.add(new LeaderboardsBannerController(ctx));
  }

  public void onShow() {
    for (lv.yarr.invaders.game.screens.game.controllers.Controller controller : controllers) {
      controller.onShow();
    }
  }

  @Override
  public void handle(EventInfo event, EventParams params) {
    if (event instanceof LevelFailedStateFinishedEvent) {
      onLevelFailedStateFinished();
    }
  }

  private void onLevelFailedStateFinished() {
    // Refills the enemy wave once the failed-level sequence is over; checkStatus left the field in
    // INTERMISSION when the level was lost.
    data.gameField.resetEnemies(data.state, data.waveGenerator, data.enemyPool, -1f);
  }

  @Override
  public void update(float delta) {
    super.update(delta);
    // Visual events last exactly one update: events from the previous frame go back to eventPool
    // before the new ticks can add fresh ones.
    eventHandler.clearVisualEvents();
    fixedStep(delta);
  }

  @Override
  public void dispose() {
    super.dispose();
    saveStateTask.dispose();
  }

  private void fixedStep(float delta) {
    physicsTimeLeft += delta;
    // The clamp caps how many ticks one long frame can run, so a big delta drops simulation time
    // instead of running a long burst of catch-up ticks.
    if (physicsTimeLeft > Constants.MAX_TIME_PER_FRAME) {
      physicsTimeLeft = Constants.MAX_TIME_PER_FRAME;
    }

    // Worked case: with a delta worth 2.5 ticks and nothing carried over, two ticks run and half a
    // tick's worth stays in physicsTimeLeft for the next frame.
    while (physicsTimeLeft >= Constants.GAME_TICK_TIME) {
      physicsTimeLeft -= Constants.GAME_TICK_TIME;

      updateBullets(Constants.GAME_TICK_TIME);
      updateEnemies(Constants.GAME_TICK_TIME);
      updateGuns();
      checkStatus();
    }

    // These controllers get the raw frame delta once per frame, even on frames where no fixed tick
    // ran.
    for (int i = 0; i < controllers.size; i++) {
      controllers.get(i).update(delta);
    }
  }

  private void updateBullets(float delta) {
    bulletMovementController.update(delta);
    bulletCollisionController.update(delta);
    specialBulletController.update(delta);
  }
  
  private void updateEnemies(float delta) {
    enemyMovementController.update(delta);
    Array<Enemy> deadEnemies = data.gameField.deadEnemies;
    for (int i = 0; i < deadEnemies.size; i++) {
      Enemy deadEnemy = deadEnemies.get(i);
      // The countdown is in ticks, not seconds. An enemy with 2 left is freed on its third tick (2
      // to 1 to 0 to -1).
      deadEnemy.animationTicksLeft -= 1f;
      if (deadEnemy.animationTicksLeft < 0f) {
        // Stepping i back makes the loop re-examine the slot that now holds the next element after
        // the removal.
        deadEnemies.removeIndex(i--);
        // The enemy goes back to the pool only after it has left deadEnemies, so the list never
        // keeps a pooled instance.
        data.enemyPool.free(deadEnemy);
      }
    }
  }

  private void updateGuns() {
    shipProcessor.processControlledShip(data.gameField.controlledShip, data);
    shipProcessor.processSupportShips(data.gameField.supportShips, data);
  }

  private void checkStatus() {
    // Win and loss are checked only in ENEMY_LEVEL; a loss switches the state to INTERMISSION, so
    // the loss does not fire again on later ticks.
    if (data.gameField.getState() == GameFieldState.ENEMY_LEVEL) {
      Array<Enemy> enemies = data.gameField.getEnemies();

      boolean allEnemiesDead = enemies.size == 0;
      if (allEnemiesDead) {
        // The level is read before increaseLevel, so onLvlCompleted gets the number of the level
        // just finished.
        int completedLevel = InvadersGame.inst().getGameModel().getLevel();
        gameLogic.increaseLevel();
        data.gameField.getEnemiesGenerationController().onLvlCompleted(completedLevel);
        data.gameField.resetEnemies(data.state, data.waveGenerator, data.enemyPool);
        LevelCompletedEvent.dispatch(ctx.getEvents());

      } else {
        float minEnemyY = data.gameField.getMinEnemyY();
        // Loss test: with the ship at y 0 and the lowest enemy at y 130, 130 - 63.2 = 66.8 is
        // below 0 + 72, so the level fails; an enemy at y 140 gives 76.8 and play goes on.
        minEnemyY -= 63.2f;
        Ship controlledShip = data.gameField.controlledShip;
        if (minEnemyY < controlledShip.position.y + 72f) {
          // player lose
          game.getAudioController().play("defeat_jingle", SoundCategories.COMMON);
          data.gameField.setState(GameFieldState.INTERMISSION);
          data.gameField.getEnemiesGenerationController().onLvlFailed();
          LevelFailedEvent.dispatch(ctx.getEvents());
        }
      }
    }
  }

  /**
   * Receives gameplay events from the collision controller; only PLAYER_HIT, ENEMY_HIT and
   * ENEMY_DEAD are acted on, and other types fall through without effect.
   */
  private class GameEventHandler extends EventHandler {

    @Override
    public void processEvent(Event event) {
      switch (event.type) {
        case PLAYER_HIT:
          handlePlayerHit(event);
          break;
        case ENEMY_HIT:
          handleEnemyHit(event);
          break;
        case ENEMY_DEAD:
          handleEnemyDead(event);
          break;
        default:
          break;
      }
    }

    private void handlePlayerHit(Event event) {
      Ship ship = event.getArgument(0);
      Bullet bullet = event.getArgument(1);
      game.getAudioController().play("impact_with_enemy", SoundCategories.COMMON);

      // The visual event sits at the bullet's horizontal centre, half the bullet's height below
      // its position.
      addVisualEvent(GameEvent.EventType.PLAYER_HIT,
          bullet.position.x + bullet.width / 2f,
          bullet.position.y - bullet.height / 2f);
    }

    private void handleEnemyHit(Event event) {
      Enemy enemy = event.getArgument(0);
      Bullet bullet = event.getArgument(1);
      long points = (Long)event.getArgument(2);

      // The hit sound plays only while the enemy still has lives left; with lives at 0 or below it
      // stays silent.
      if (enemy.lives > 0) {
        game.getAudioController().play("enemy_hit", SoundCategories.COMMON);
      }

      // Revenue doubling affects money only: 10 points give 20 money with INCREASE_REVENUE active,
      // while level progress still grows by 10.
      long moneyEarned = points;
      if (gameModel.getPowerUp(PowerUpType.INCREASE_REVENUE).isActive()) {
        moneyEarned *= 2;
      }

      gameLogic.addMoneyEarned(moneyEarned);
      gameLogic.addLevelProgress(points);
    }

    private void handleEnemyDead(Event event) {
      Enemy enemy = event.getArgument(0);

      boolean allDead;
      Array<ShipAutopilot> supportShips = data.gameField.supportShips;
      // Support ships aiming at the killed enemy lose their target, so they pick a new one instead
      // of chasing a removed enemy.
      for (ShipAutopilot shipAutopilot : supportShips) {
        if (shipAutopilot.target != null && shipAutopilot.target.equals(enemy)) {
          shipAutopilot.target = null;
        }
      }

      game.getAudioController().play("enemy_dead", SoundCategories.COMMON);
      Array<Enemy> enemies = data.gameField.getEnemies();
      // This is checked before removeEnemy below, so the killed enemy being the only one left
      // means the level is now clear.
      allDead = enemies.size == 1 && enemies.get(0) == enemy;
      if (allDead) {
        game.getAudioController().play("win_jingle", SoundCategories.COMMON);
      }

      // The killed enemy is removed from the protector lists of every other enemy before it leaves
      // the field.
      removeProtector(enemy);

      if (enemy.isBossPart()) {
        if (allDead) {
          GameVibrationUtil.vibrateOnBossDefeated();
        } else {
          GameVibrationUtil.vibrateOnBossPartKilled();
        }
      }

      // The enemy moves from the live list into deadEnemies, where updateEnemies counts down its
      // animation and later frees it to enemyPool.
      data.gameField.removeEnemy(enemy);
      data.gameField.deadEnemies.add(enemy);

      addVisualEvent(GameEvent.EventType.ENEMY_DEAD, enemy.position.x, enemy.position.y);
    }

    private void removeProtector(Enemy killedEnemy) {
      final Array<Enemy> enemies = data.gameField.getEnemies();
      for (int i = 0; i < enemies.size; i++) {
        Enemy enemy = enemies.get(i);
        // Removal is by identity, so only this exact instance leaves each protected enemy's
        // protector list.
        if (enemy != killedEnemy && enemy.isProtected()) {
          enemy.getProtectors().removeValue(killedEnemy, true);
        }
      }
    }

    private void addVisualEvent(GameEvent.EventType eventType, float posX, float posY) {
      // Pooled event; clearVisualEvents hands it back at the start of the next update.
      GameEvent visualEvent = data.eventPool.obtain();
      visualEvent.type = eventType;
      visualEvent.position.set(posX, posY);
      data.visualEvents.add(visualEvent);
    }

    private void clearVisualEvents() {
      for (GameEvent gameEvent : data.visualEvents) {
        data.eventPool.free(gameEvent);
      }
      data.visualEvents.clear();
    }
  }

  private class DirectionListenerImpl implements GameInputProcessor.Listener {
    @Override
    public void adjustShipPosition(float dx) {
      Ship ship = data.gameField.controlledShip;

      // The ship's x is clamped to [-halfWidth, halfWidth]. With the 1080-wide field from
      // GameFieldLoader, a ship at 530 moved by 20 stops at 540.
      float halfWidth = data.gameField.width / 2f;

      float nextX = ship.position.x + dx;
      if (nextX < -halfWidth) {
        nextX = -halfWidth;
      } else if (nextX > halfWidth) {
        nextX = halfWidth;
      }
      ship.position.x = nextX;
    }

    @Override
    public void startFire() {
      Ship ship = data.gameField.controlledShip;
      ship.gun.isFireEnabled = true;
      GameInputEvent.dispatch(ctx.getEvents(), GameInputEvent.Type.TOUCH_DOWN);
    }

    @Override
    public void stopFire() {
      Ship ship = data.gameField.controlledShip;
      ship.gun.isFireEnabled = false;
      GameInputEvent.dispatch(ctx.getEvents(), GameInputEvent.Type.TOUCH_UP);
    }

    @Override
    public void toggleFire() {
      Ship ship = data.gameField.controlledShip;
      // Toggling goes through startFire and stopFire, so the matching TOUCH_DOWN or TOUCH_UP event
      // is still dispatched.
      if (ship.gun.isFireEnabled) {
        stopFire();
      } else {
        startFire();
      }
    }
  }

  private class SaveStateTask extends Timer.Task implements Disposable {

    @Override
    public void run() {
      InvadersGame.inst().getGameLogic().saveWholeState(false);
    }

    @Override
    public void dispose() {
      // Cancelling stops further scheduled saves; GameController.dispose calls this.
      cancel();
    }
  }
}
