/*
 * Common contract for screen controllers: a show hook plus an update step given elapsed time.
 */
package lv.yarr.invaders.game.screens.game.controllers;

public interface Controller {
    void onShow();
    void update(float delta);
}
