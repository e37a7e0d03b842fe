/*
 * ShipUnlockData subtype with no fields; only its class sets it apart.
 */
package lv.yarr.invaders.game.model;

public class BossRallyShipUnlockData extends ShipUnlockData {
}
