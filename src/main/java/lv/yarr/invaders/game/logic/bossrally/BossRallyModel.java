/*
 * Holds the rally's day list, the active day index and the time the active day began; an index
 * below zero means the rally is finished.
 */
package lv.yarr.invaders.game.logic.bossrally;

import com.badlogic.gdx.utils.Array;

public class BossRallyModel {
    private int activeDayIndex;
    private long activeDayStartTime;
    private final Array<BossRallyDay> rallyDays = new Array<BossRallyDay>();

    public void setActiveDayStartTime(long activeDayStartTime) {
        this.activeDayStartTime = activeDayStartTime;
    }

    public void setActiveDayIndex(int activeDayIndex) {
        this.activeDayIndex = activeDayIndex;
    }

    public int getActiveDayIndex() {
        return activeDayIndex;
    }

    public long getActiveDayStartTime() {
        return activeDayStartTime;
    }

    public boolean isRallyFinished() {
        return activeDayIndex < 0;
    }

    /**
     * Valid only while the rally is unfinished; callers check isRallyFinished first.
     */
    public BossRallyDay getActiveDay() {
        return rallyDays.get(activeDayIndex);
    }

    public Array<BossRallyDay> getRallyDays() {
        return rallyDays;
    }
}
