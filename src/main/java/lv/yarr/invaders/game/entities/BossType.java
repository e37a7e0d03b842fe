/*
 * Selects which boss BossData.init is given; it carries no data itself.
 */
package lv.yarr.invaders.game.entities;

public enum BossType {

    BOSS1,
    BOSS2,
    BOSS3,
    BOSS4,
    BOSS5,
    BOSS6,
    BOSS7,
    BOSS8
}
