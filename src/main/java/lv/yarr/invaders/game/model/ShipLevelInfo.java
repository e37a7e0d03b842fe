/*
 * Tracks a ship's level and its progress steps toward the next level, or, once at max level, a
 * bonus-damage counter instead. Every mutator ends by notifying the optional listener, and set and
 * setMax return this for chaining.
 */
package lv.yarr.invaders.game.model;

public class ShipLevelInfo {

    private int level;
    private int progressSteps;
    private int progress;

    private int bonusDamageProgress;

    private boolean isMaxLevel;

    private Listener listener;

    /**
     * Leaves progressSteps and progress as they were; only isMaxLevel and bonusDamageProgress
     * matter from here on, and only set clears the max flag.
     */
    public ShipLevelInfo setMax(int level, int bonusDamageProgress) {
        this.level = level;
        this.bonusDamageProgress = bonusDamageProgress;

        isMaxLevel = true;

        notifyChange();
        return this;
    }

    public ShipLevelInfo set(int level, int progressSteps) {
        // Progress starts at 1, not 0.
        return set(level, progressSteps, 1);
    }

    public ShipLevelInfo set(int level, int progressSteps, int progress) {
        this.level = level;
        this.progressSteps = progressSteps;
        this.progress = progress;

        isMaxLevel = false;

        notifyChange();
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void increase() {
        progress++;
        // E.g. with 3 steps from progress 1: two calls reach 3, isNextUpgradeLevelUp then returns
        // true, and a third call throws.
        if (progress > progressSteps) throw new IllegalStateException("Progress can't exceed progress steps");

        notifyChange();
    }

    public void increaseBonusDamage() {
        if (!isMaxLevel) throw new IllegalStateException("Bonus damage can be increased only on max level");

        bonusDamageProgress++;

        notifyChange();
    }

    private void notifyChange() {
        // The listener is optional; without one, changes happen silently.
        if (listener != null) listener.onShipLevelInfoChange();
    }

    public int getProgressSteps() {
        return progressSteps;
    }

    public int getProgress() {
        return progress;
    }

    public int getLevel() {
        return level;
    }

    public boolean isMaxLevel() {
        return isMaxLevel;
    }

    public int getBonusDamageProgress() {
        return bonusDamageProgress;
    }

    public boolean isNextUpgradeLevelUp() {
        return progress == progressSteps;
    }

    public interface Listener {
        void onShipLevelInfoChange();
    }
}
