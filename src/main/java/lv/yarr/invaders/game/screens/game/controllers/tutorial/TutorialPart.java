/*
 * Tutorial stages, listed in the order TutorialController runs their handlers.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

public enum TutorialPart {
    CONTROLS,
    COLLECT,
    SHIP_PURCHASE,
    POWER_UP_BANNER
}
