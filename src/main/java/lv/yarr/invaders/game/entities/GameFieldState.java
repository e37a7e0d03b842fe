/*
 * Two phases of the field: an active enemy level or intermission.
 */
package lv.yarr.invaders.game.entities;

public enum GameFieldState {
    ENEMY_LEVEL,
    INTERMISSION
}
