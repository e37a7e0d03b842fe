/*
 * Sides at which an Enemy records joints; each side is added at most once.
 */
package lv.yarr.invaders.game.entities;

public enum EnemyJointPlacement {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT
}
