/*
 * Lifecycle contract: initialize sets up, update advances by delta, dispose releases.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers;

import com.badlogic.gdx.utils.Disposable;

public interface GdprController extends Disposable{

    void initialize();

    @Override
    void dispose();

    void update(float delta);
}
