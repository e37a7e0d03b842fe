/*
 * Plain mutable save record for one power-up: its key and remaining time.
 */
package lv.yarr.invaders.game.model.save;

public class SavePowerUpModel {
    public String key;
    public float timeLeft;
}
