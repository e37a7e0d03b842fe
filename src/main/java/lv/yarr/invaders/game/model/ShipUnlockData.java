/*
 * Empty base type; ShipModelStorage assigns its subtypes as a ship's unlock data.
 */
package lv.yarr.invaders.game.model;

public class ShipUnlockData {
}
