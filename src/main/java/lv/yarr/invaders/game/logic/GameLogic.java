/*
 * Owns the player's GameModel and its storage, builds the sub-handlers, and routes screen
 * lifecycle, per-frame updates and player actions (buying, upgrading, power-ups, money changes) to
 * them. The constructor runs init() before creating handlers because PowerUpHandler's constructor
 * applies any active speed boost to the controlled ship, which init() is what guarantees. Every
 * balance change passes through changeMoney, which refuses to go below zero and persists the
 * common state. Ship changes recompute derived specs with updateShipSpecs before the ship is
 * saved. ShipUpgradeController reaches back into this class only through its Listener callback,
 * tryUpgradeShip.
 */
package lv.yarr.invaders.game.logic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

import java.math.BigInteger;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.GameModelUtil;
import lv.yarr.invaders.game.controllers.GameAudioController;
import lv.yarr.invaders.game.data.ShipTypeRepository;
import lv.yarr.invaders.game.data.UpgradeCalculator;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.EarnedMoneyConsumedEvent;
import lv.yarr.invaders.game.events.NoAdsPurchasedEvent;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.gamebase.CallablePool;
import lv.yarr.invaders.game.logic.banner.PowerUpBannerHandler;
import lv.yarr.invaders.game.logic.bossrally.BossRallyHandler;
import lv.yarr.invaders.game.logic.reward.RewardReportHandler;
import lv.yarr.invaders.game.model.BossRallyShipUnlockData;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.GameModelStorage;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipLevelInfo;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipProgressInfo;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.state.GameState;

public class GameLogic implements ShipUpgradeController.Listener {

    private final GameModel model;
    private final GameModelStorage modelStorage;

    private final ShipUpgradeController shipUpgradeController;
    private final PowerUpHandler powerUpHandler;
    private final AwayReportHandler awayReportHandler;
    private final RewardReportHandler rewardReportHandler;
    private final ShopRewardedVideoItemHandler shopRewardedVideoItemHandler;
    private final PowerUpBannerHandler powerUpBannerHandler;
    private final BossRallyHandler bossRallyHandler;

    public GameLogic(GameModel model, GameModelStorage modelStorage) {
        this.model = model;
        this.modelStorage = modelStorage;

        init();

        shipUpgradeController = new ShipUpgradeController(this);
        powerUpHandler = new PowerUpHandler(model);
        awayReportHandler = new AwayReportHandler();
        rewardReportHandler = new RewardReportHandler();
        shopRewardedVideoItemHandler = new ShopRewardedVideoItemHandler();
        powerUpBannerHandler = new PowerUpBannerHandler();
        bossRallyHandler = new BossRallyHandler();
    }

    /**
     * The loop does not stop at the first match, so the last OPENED ship in model order becomes
     * the controlled one. If no ship is opened, SHIP_1 is opened and chosen, and because the spec
     * loop below runs afterwards it also gets its specs computed.
     */
    private void init() {
        // Finding ship to control.
        boolean shipControlled = false;
        ShipModel selectedShip = null;
        for (ShipModel shipModel : model.getShips()) {
            if (shipModel.getState() == ShipState.OPENED) {
                shipControlled = true;
                selectedShip = shipModel;
            }
        }

        if (!shipControlled) {
            ShipModel ship1 = model.findShip(ShipType.SHIP_1);
            ship1.setState(ShipState.OPENED);
            selectedShip = ship1;
        }
        model.setControlledShip(selectedShip);

        // Set datas.
        for (ShipModel ship : model.getShips()) {
            if (ship.getState() == ShipState.OPENED) {
                updateShipSpecs(ship);
            }
        }
    }

    public void onGameShow(GameContext ctx) {
        powerUpHandler.onGameShow(ctx);
        powerUpBannerHandler.onGameShow(ctx);
    }

    public void onGameHide() {
        powerUpHandler.onGameHide();
    }

    public void update(float delta) {
        powerUpHandler.update(delta);
        shipUpgradeController.update(delta);
        shopRewardedVideoItemHandler.update(delta);
        powerUpBannerHandler.update(delta);
    }

    /**
     * Writes common data, ships and power-ups in that order; the flag only decides whether the
     * last played time is stamped with the current time first.
     */
    public void saveWholeState(boolean updateLastPlayedTime) {
        saveCommonState(updateLastPlayedTime);
        saveShipsState();
        savePowerUpsState();
    }

    public void saveCommonState(boolean updateLastPlayedTime) {
        // The stamped time is what the away report later subtracts from the current time to
        // measure how long the player was gone, so saving with false keeps the earlier timestamp.
        if (updateLastPlayedTime) {
            model.setLastPlayedTime(TimeUtils.millis());
        }
        modelStorage.saveCommonState(model, updateLastPlayedTime);
    }

    /**
     * The away report is skipped while a reward report is on screen so the two income reports are
     * not shown together; boss rally and shop handlers are notified either way.
     */
    public void onReturnToGame(GameContext ctx) {
        if (!rewardReportHandler.isShowingReport()) {
            awayReportHandler.onReturnToGame(ctx);
        }
        bossRallyHandler.onReturnToGame(ctx);
        shopRewardedVideoItemHandler.onReturnToGame();
    }

    /**
     * Both report handlers get a chance to settle a report that is still open, so the away handler
     * pays out its pending income instead of leaving it on a hidden screen.
     */
    public void onPause() {
        awayReportHandler.onPause();
        rewardReportHandler.onPause();
    }


    /**
     * Takes a signed amount, negative for spending. Example: balance 100 and changeMoney(-150)
     * gives result -50, so it throws and the model keeps 100. A successful change is saved without
     * touching the last played time.
     */
    public void changeMoney(double money) {
        double result = model.getMoney() + money;
        if (result < 0) {
            throw new IllegalStateException("Trying to spend " + money + " with " + result + " on account");
        }
        model.setMoney(result);
        saveCommonState(false);
    }

    public void increaseLevel() {
        int level = model.getLevel();
        model.setLevel(level + 1);
        saveCommonState(false);
        InvadersGame.inst().getCloudServices().submitLeaderboardScore(LeaderboardType.LEVEL, this.model.getLevel());
        Analytics.logLevelCleared(level);
    }

    /**
     * Only accumulates into the earned-money counter; the balance is untouched and nothing is
     * saved until consumeEarnings moves it over.
     */
    public void addMoneyEarned(double earned) {
        model.setEarnedMoney(model.getEarnedMoney() + earned);
    }

    /**
     * Builds one pooled Ship per ShipModel regardless of its state, and fails if any model lacks
     * type data, so callers get either a complete ship list or an exception.
     */
    public GameState createState(CallablePool<Ship> shipPool, CallablePool<Gun> gunPool) {
        GameState gameState = new GameState();

        Array<Ship> newShips = new Array<Ship>();
        for (ShipModel shipModel : model.getShips()) {
            Ship.Type shipType = shipModel.getTypeData();
            if (shipType == null) {
                throw new IllegalStateException();
            }

            Ship ship = shipPool.obtain();
            ship.init(shipModel, shipType, gunPool);
            newShips.add(ship);
        }
        gameState.ships.addAll(newShips);
        return gameState;
    }

    public void saveShipsState() {
        modelStorage.saveShips(model);
    }

    public void savePowerUpsState() {
        modelStorage.savePowerUps(model);
    }

    private void saveShipState(ShipModel shipModel) {
        modelStorage.saveShip(shipModel);
    }

    public void selectShip(ShipModel shipModel) {
        model.setControlledShip(shipModel);
    }

    /**
     * changeMoney runs before the counter is zeroed, so if it throws the earnings are still held
     * in the model.
     */
    public void consumeEarnings() {
        double earnedMoney = model.getEarnedMoney();
        changeMoney(earnedMoney);
        model.setEarnedMoney(0);

        EarnedMoneyConsumedEvent.dispatch(InvadersGame.inst().getEventManager());
    }

    public AwayReportHandler getAwayReportHandler() {
        return awayReportHandler;
    }

    public RewardReportHandler getRewardReportHandler() {
        return rewardReportHandler;
    }

    /**
     * A multiplier of 1.0 means the power-up type's own default duration.
     */
    public void activatePowerUp(PowerUpType type) {
        activatePowerUp(type, 1.0f);
    }

    public void activatePowerUp(PowerUpType type, float durationMultiplier) {
        powerUpHandler.activate(type, durationMultiplier);
        Analytics.logPowerUpActivation(type);
    }

    public void deactivatePowerUp(PowerUpModel powerUpModel) {
        powerUpHandler.deactivate(powerUpModel);
    }


    /**
     * Payment comes first: if the price exceeds the balance, changeMoney throws before the ship is
     * opened, so a failed purchase leaves the ship locked. The bought ship then gets specs, is
     * saved and becomes the controlled one.
     */
    public void purchaseShip(ShipModel shipModel) {
        if (!(shipModel.getUnlockData() instanceof CommonShipUnlockData)) {
            throw new IllegalStateException("Trying to purchase custom ship");
        }

        CommonShipUnlockData unlockData = ((CommonShipUnlockData) shipModel.getUnlockData());
        double price = unlockData.getPurchasePrice();

        changeMoney(-price);
        shipModel.setState(ShipState.OPENED);

        updateShipSpecs(shipModel);
        saveShipState(shipModel);
        selectShip(shipModel);

        getAudioController().play("click_ok", 1);
        Analytics.logShipPurchase(shipModel);
    }

    /**
     * No money is charged. The best opened ship is looked up before this ship is opened, so the
     * new ship never compares against itself; its rate is that ship's plus 0.5, e.g. 1.2 becomes
     * 1.7.
     */
    public void unlockBossRallyShip(ShipModel shipModel) {
        if (!(shipModel.getUnlockData() instanceof BossRallyShipUnlockData)) {
            throw new IllegalStateException("Trying to unlock non boss ship");
        }

        ShipModel bestOpenedShip = GameModelUtil.findBestOpenedShip(model);
        shipModel.setState(ShipState.OPENED);

        // Progression rate is a little higher than the best opened ship's.
        float progressionRate = bestOpenedShip.getTypeData().progressionRate + 0.5f;
        Ship.Type shipType = ShipTypeRepository.initShipType(shipModel.getType(), progressionRate);
        shipModel.changeShipTypeData(shipType);

        updateShipSpecs(shipModel);
        saveShipState(shipModel);
        selectShip(shipModel);
    }

    public void onShipUpgradeTouchDown(ShipModel shipModel) {
        shipUpgradeController.onTouchDown(shipModel);
    }

    public void onShipUpgradeTouchUp() {
        shipUpgradeController.onTouchUp();
    }

    public void onShipUpgradeClicked() {
        shipUpgradeController.onClicked();
    }

    /**
     * Called by ShipUpgradeController for clicks and held-button repeats; when the price cannot be
     * met it silently does nothing, so a held button simply stops upgrading once money runs short.
     */
    @Override
    public void tryUpgradeShip(ShipModel shipModel) {
        // Only if it can be afforded.
        if (model.getMoney() >= shipModel.getNextUpgradePrice()) {
            upgrade(shipModel);
        }
    }

    /**
     * Pays first so an unaffordable call throws before any level changes. Damage level rises on
     * every path; speed level rises only when a new level is reached.
     */
    public void upgrade(ShipModel shipModel) {
        // Pay first.
        changeMoney(-shipModel.getNextUpgradePrice());

        ShipLevelInfo levelInfo = shipModel.getLevelInfo();
        ShipProgressInfo progressInfo = shipModel.getProgressInfo();

        // At max level the ship can no longer level up, so each further purchase only adds bonus
        // damage.
        if (progressInfo.isMaxLevel(levelInfo.getLevel())) {
            levelInfo.increaseBonusDamage();
        } else if (levelInfo.isNextUpgradeLevelUp()) {
            int nextLevel = levelInfo.getLevel() + 1;
            // Reaching the final level stores it with zero progress steps; any other new level
            // gets that level's own number of steps to fill.
            if (progressInfo.isMaxLevel(nextLevel)) {
                levelInfo.setMax(nextLevel, 0);
            } else {
                int slidersPerLevel = progressInfo.getProgressSteps(nextLevel);
                levelInfo.set(nextLevel, slidersPerLevel);
            }
            shipModel.increaseSpeedLevel();
        } else {
            levelInfo.increase();
        }
        shipModel.increaseDamageLevel();

        updateShipSpecs(shipModel);
        saveShipState(shipModel);
        getAudioController().play("click_ok", 1);
        Analytics.logShipUpgrade(shipModel);
    }

    private GameAudioController getAudioController() {
        return InvadersGame.inst().getAudioController();
    }

    public void noAdsPurchased() {
        InvadersGame.inst().settings.setNoAdsPurchased();

        NoAdsPurchasedEvent.dispatch();
    }

    /**
     * Price is taken for the next damage level, while reload ticks and damage use the current
     * speed and damage levels.
     */
    private void updateShipSpecs(ShipModel shipModel) {
        double nextUpgradePrice = UpgradeCalculator.getUpgradePrice(shipModel, shipModel.getDamageLevel() + 1);
        int reloadTicks = UpgradeCalculator.getReloadTicks(shipModel, shipModel.getSpeedLevel());

        double damage = UpgradeCalculator.getDamage(shipModel, shipModel.getDamageLevel());
        // Damage is clamped to the long range.
        long dmg = damage > Long.MAX_VALUE ? Long.MAX_VALUE : ((long) damage);

        shipModel.setSpecs(nextUpgradePrice, reloadTicks, dmg);
    }

    /**
     * Progress is kept as a BigInteger so it can grow past the long range; this only updates the
     * model and does not save.
     */
    public void addLevelProgress(long levelProgress) {
        model.setLevelProgress(model.getLevelProgress().add(BigInteger.valueOf(levelProgress)));
    }

    public ShopRewardedVideoItemHandler getShopRewardedVideoItemHandler() {
        return shopRewardedVideoItemHandler;
    }

    public PowerUpBannerHandler getPowerUpBannerHandler() {
        return powerUpBannerHandler;
    }

    public BossRallyHandler getBossRallyHandler() {
        return bossRallyHandler;
    }
}
