/*
 * Integer IDs for the sound categories passed to the audio controller.
 */
package lv.yarr.invaders.game.controllers;

public class SoundCategories {

    public static final int COMMON = 1, PLAYER_FIRE = 2, ENEMY_FIRE = 3;
}
