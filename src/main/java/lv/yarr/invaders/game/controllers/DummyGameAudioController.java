/*
 * A silent GameAudioController: both forcePlay overloads and the three-argument play do nothing,
 * so no sound is played and no play times are recorded.
 */
package lv.yarr.invaders.game.controllers;

public class DummyGameAudioController extends GameAudioController {

    public DummyGameAudioController() {
        super(null, 0, 0);
    }

    @Override
    public void forcePlay(String soundName, int category) {

    }

    @Override
    public void forcePlay(String soundName, float volume, int category) {

    }

    @Override
    public void play(String soundName, float volume, int category) {

    }
}
