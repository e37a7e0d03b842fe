/*
 * Plain mutable save record for a ship: type and state as strings plus three integer counters for
 * level and progress.
 */
package lv.yarr.invaders.game.model.save;

public class SaveShipModel {
    public String type;
    public String state;
    public int level;
    public int levelProgress;
    public int bonusDamageProgress;

    public SaveShipModel() {
    }
}
