/*
 * Holds one ship's type, unlock data, stats and upgrade levels, and turns each change into a
 * ShipModelChangedEvent tagged with what changed. It registers itself as listener of its
 * ShipLevelInfo, so any change there is reported as a LEVEL event for this ship. Events go out
 * only after an event manager has been set, which GameModel does for every ship it holds.
 */
package lv.yarr.invaders.game.model;

import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.events.ShipModelChangedEvent;

public class ShipModel extends ModelElement implements ShipLevelInfo.Listener {

    private final ShipType type;
    private final ShipUnlockData unlockData;
    private ShipLevelInfo levelInfo;
    private ShipProgressInfo progressInfo;
    private Ship.Type typeData;
    private int damageLevel;
    private int speedLevel;
    private ShipState state;

    private double nextUpgradePrice;
    private long damage;
    private int reloadTicks;

    /**
     * Multipliers start at 1; both setters report the same MULTIPLIERS event type, so listeners
     * cannot tell from the type alone which one changed.
     */
    private int revenueMultiplier = 1;
    private int speedMultiplier = 1;

    public ShipModel(ShipType type, ShipUnlockData unlockData, Ship.Type typeData, ShipLevelInfo levelInfo, ShipProgressInfo progressInfo) {
        this.type = type;
        this.unlockData = unlockData;
        this.typeData = typeData;
        this.levelInfo = levelInfo;
        this.progressInfo = progressInfo;
        // Without this registration, level and progress changes in ShipLevelInfo would raise no
        // event for the ship; levelInfo must therefore be non-null.
        levelInfo.setListener(this);
    }

    /**
     * Dispatches TYPE_DATA on every call, even when the same object is passed again.
     */
    public void changeShipTypeData(Ship.Type typeData) {
        this.typeData = typeData;
        dispatch(ShipModelChangedEvent.Type.TYPE_DATA);
    }

    /**
     * Sets all three values together and always dispatches one SPECS event, not one per value and
     * not only on change.
     */
    public void setSpecs(double nextUpgradePrice, int reloadTicks, long damage) {
        this.nextUpgradePrice = nextUpgradePrice;
        this.reloadTicks = reloadTicks;
        this.damage = damage;
        dispatch(ShipModelChangedEvent.Type.SPECS);
    }

    /**
     * Goes through setDamageLevel so the event fires; e.g. level 3 becomes 4 and one DAMAGE_LVL
     * event is sent.
     */
    public void increaseDamageLevel() {
        setDamageLevel(damageLevel + 1);
    }

    public void setDamageLevel(int damageLevel) {
        if (this.damageLevel != damageLevel) {
            this.damageLevel = damageLevel;
            dispatch(ShipModelChangedEvent.Type.DAMAGE_LVL);
        }
    }

    public void increaseSpeedLevel() {
        setSpeedLevel(speedLevel + 1);
    }

    public void setSpeedLevel(int speedLevel) {
        if (this.speedLevel != speedLevel) {
            this.speedLevel = speedLevel;
            dispatch(ShipModelChangedEvent.Type.SPEED_LVL);
        }
    }

    public void setState(ShipState state) {
        // State is null until first set; enum constants compare by identity, so repeating the
        // current state sends nothing.
        if (this.state != state) {
            this.state = state;
            dispatch(ShipModelChangedEvent.Type.STATE);
        }
    }

    public void setSpeedMultiplier(int speedMultiplier) {
        if (this.speedMultiplier != speedMultiplier) {
            this.speedMultiplier = speedMultiplier;
            dispatch(ShipModelChangedEvent.Type.MULTIPLIERS);
        }
    }

    public void setRevenueMultiplier(int revenueMultiplier) {
        if (this.revenueMultiplier != revenueMultiplier) {
            this.revenueMultiplier = revenueMultiplier;
            dispatch(ShipModelChangedEvent.Type.MULTIPLIERS);
        }
    }

    public ShipLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public ShipProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public ShipType getType() {
        return type;
    }

    public ShipUnlockData getUnlockData() {
        return unlockData;
    }

    public Ship.Type getTypeData() {
        return typeData;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public int getDamageLevel() {
        return damageLevel;
    }

    public ShipState getState() {
        return state;
    }

    public double getNextUpgradePrice() {
        return nextUpgradePrice;
    }

    public long getDamage() {
        return damage;
    }

    public int getReloadTicks() {
        return reloadTicks;
    }

    public int getSpeedMultiplier() {
        return speedMultiplier;
    }

    public int getRevenueMultiplier() {
        return revenueMultiplier;
    }

    private void dispatch(ShipModelChangedEvent.Type type) {
        if (hasEventManager()) {
            ShipModelChangedEvent.dispatch(getEventManager(), type, this);
        }
    }

    @Override
    public void onShipLevelInfoChange() {
        // Every ShipLevelInfo notification, from set, setMax, increase or increaseBonusDamage,
        // becomes one LEVEL event.
        dispatch(ShipModelChangedEvent.Type.LEVEL);
    }
}
