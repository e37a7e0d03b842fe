/*
 * JSON snapshot of rally progress; activeDayState holds a BossRallyDayState key.
 */
package lv.yarr.invaders.game.logic.bossrally.save;

public class SaveBossRallyModel {
    public int activeDayIndex;
    public long activeDayStartTime;
    public String activeDayState;

    public SaveBossRallyModel() {
    }
}
