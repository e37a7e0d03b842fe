/*
 * Impact kinds; each factory in BulletImpactData creates one of them.
 */
package lv.yarr.invaders.game.entities;

public enum BulletImpactType {

    COMMON,
    PENETRATION,
    EXPLOSION,
    LASER
}
