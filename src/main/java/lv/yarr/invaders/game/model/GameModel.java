/*
 * Central game state: level, level progress, money, boss levels and last played time, plus the
 * ship and power-up collections with lookup maps by type. Most setters store a value and dispatch
 * a change event only when it differs and an event manager is present. The event manager is pushed
 * down to every ship and power-up, whichever of setEventManager or the init methods runs first.
 * GameModelStorage fills level, money, lastPlayedTime and nextDailyBossLevel by writing the
 * package-private fields directly, so loading raises no events.
 */
package lv.yarr.invaders.game.model;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventManager;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.events.ControlledShipChangedEvent;
import lv.yarr.invaders.game.model.events.EarnedMoneyChangedEvent;
import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.model.events.MoneyChangedEvent;
import lv.yarr.invaders.game.model.events.NextBossLevelChangedEvent;
import lv.yarr.invaders.game.model.events.NextDailyBossLevelChangedEvent;

public class GameModel extends ModelElement {

    private ShipModel controlledShip;

    /**
     * Progress within the current level and its target; both start at zero and change only through
     * setLevelProgress, which raises no event.
     */
    BigInteger levelProgress = new BigInteger("0");
    BigInteger levelProgressMax = new BigInteger("0");

    int level;
    int nextBossLevel;
    int nextDailyBossLevel;
    double money;
    double earnedMoney;
    long lastPlayedTime;
    private Array<ShipModel> ships;
    private Map<ShipType, ShipModel> shipsIndex;
    private Array<PowerUpModel> powerUps;
    private Map<PowerUpType, PowerUpModel> powerUpsIndex;

    @Override
    public void setEventManager(EventManager eventManager) {
        // Runs first so getEventManager already returns the new manager while it is copied to the
        // ships and power-ups.
        super.setEventManager(eventManager);
        if (ships != null) setShipsEventManager();
        if (powerUps != null) setPowerUpsEventManager();
    }

    private void setPowerUpsEventManager() {
        for (PowerUpModel powerUp : powerUps) {
            powerUp.setEventManager(getEventManager());
        }
    }

    private void setShipsEventManager() {
        for (ShipModel ship : ships) {
            ship.setEventManager(getEventManager());
        }
    }

    /**
     * A later ship whose type was already seen replaces the earlier one in the index, yet both
     * stay in the array and both count in getOpenedShipsCount.
     */
    public void initShips(Array<ShipModel> ships) {
        this.ships = ships;
        this.shipsIndex = new HashMap<>();
        for (ShipModel ship : ships) {
            shipsIndex.put(ship.getType(), ship);
        }
        if (hasEventManager()) {
            setShipsEventManager();
        }
    }

    /**
     * Same pattern as initShips: each power-up is indexed by getType, and for a repeated type the
     * last one wins in the index.
     */
    public void initPowerUps(Array<PowerUpModel> powerUps) {
        this.powerUps = powerUps;
        this.powerUpsIndex = new HashMap<>();
        for (PowerUpModel powerUp : powerUps) {
            powerUpsIndex.put(powerUp.getType(), powerUp);
        }
        if (hasEventManager()) {
            setPowerUpsEventManager();
        }
    }

    public void setLevel(int level) {
        if (this.level != level) {
            this.level = level;
            if (hasEventManager()) {
                LevelChangedEvent.dispatch(getEventManager(), level);
            }
        }
    }

    /**
     * Keeps the current maximum and replaces only the progress.
     */
    public void setLevelProgress(BigInteger levelProgress) {
        setLevelProgress(levelProgress, this.levelProgressMax);
    }

    public void setLevelProgress(BigInteger progress, BigInteger progressMax) {
        this.levelProgress = progress;
        this.levelProgressMax = progressMax;
    }

    public BigInteger getLevelProgress() {
        return levelProgress;
    }

    public BigInteger getLevelProgressMax() {
        return levelProgressMax;
    }

    public void setMoney(double money) {
        if (this.money != money) {
            this.money = money;
            if (hasEventManager()) {
                MoneyChangedEvent.dispatch(getEventManager(), money);
            }
        }
    }

    public void setEarnedMoney(double money) {
        if (this.earnedMoney != money) {
            this.earnedMoney = money;
            if (hasEventManager()) {
                EarnedMoneyChangedEvent.dispatch(getEventManager(), money);
            }
        }
    }

    /**
     * Stores the time without any event, unlike the other setters.
     */
    public void setLastPlayedTime(long lastPlayedTime) {
        this.lastPlayedTime = lastPlayedTime;
    }

    public void setControlledShip(ShipModel controlledShip) {
        // Compares references, so a different ShipModel object dispatches even if it has the same
        // type; passing null clears the controlled ship and dispatches null.
        if (this.controlledShip != controlledShip) {
            this.controlledShip = controlledShip;
            if (hasEventManager()) {
                ControlledShipChangedEvent.dispatch(getEventManager(), controlledShip);
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public double getMoney() {
        return money;
    }

    public double getEarnedMoney() {
        return earnedMoney;
    }

    public long getLastPlayedTime() {
        return lastPlayedTime;
    }

    public boolean hasLastPlayedTime() {
        // Only positive values count; GameModelStorage loads -1 when no time was saved, which
        // reads as none.
        return lastPlayedTime > 0;
    }

    public Array<ShipModel> getShips() {
        return ships;
    }

    public ShipModel findShip(ShipType shipType) {
        // Returns null for a type not in the index; initShips must have run, since shipsIndex is
        // unset before it.
        return shipsIndex.get(shipType);
    }

    public Array<PowerUpModel> getPowerUps() {
        return powerUps;
    }

    public PowerUpModel getPowerUp(PowerUpType type) {
        return powerUpsIndex.get(type);
    }

    public ShipModel getControlledShip() {
        return controlledShip;
    }

    public int getOpenedShipsCount() {
        int counter = 0;
        // Ships whose state is null or anything other than OPENED are skipped; e.g. states OPENED,
        // null, OPENED give 2.
        for (ShipModel ship : ships) {
            if (ShipState.OPENED.equals(ship.getState())) counter++;
        }
        return counter;
    }

    public void setNextBossLevel(int nextBossLevel) {
        if (this.nextBossLevel != nextBossLevel) {
            this.nextBossLevel = nextBossLevel;
            if (hasEventManager()) {
                NextBossLevelChangedEvent.dispatch(getEventManager(), nextBossLevel);
            }
        }
    }

    public int getNextBossLevel() {
        return nextBossLevel;
    }

    public void setNextDailyBossLevel(int nextDailyBossLevel) {
        if (this.nextDailyBossLevel != nextDailyBossLevel) {
            this.nextDailyBossLevel = nextDailyBossLevel;
            if (hasEventManager()) {
                NextDailyBossLevelChangedEvent.dispatch(getEventManager(), nextDailyBossLevel);
            }
        }
    }

    public int getNextDailyBossLevel() {
        return nextDailyBossLevel;
    }

    /**
     * GameModelStorage loads -1 when no daily boss level was saved, so zero or below reads as
     * none.
     */
    public boolean hasDailyBossLevel() {
        return nextDailyBossLevel > 0;
    }

    /** Checks if current level is daily boss level */
    public boolean isDailyBossLevel() {
        // Plain equality: level 12 with nextDailyBossLevel 12 gives true.
        return level == nextDailyBossLevel;
    }

    public boolean hasNextBossLevel() {
        return nextBossLevel > 0;
    }

    /** Checks if current level is boss level */
    public boolean isBossLevel() {
        // Equality only: level 20 with nextBossLevel 20 gives true; GameModelStorage does not load
        // nextBossLevel, so it stays 0 until setNextBossLevel.
        return level == nextBossLevel;
    }
}
