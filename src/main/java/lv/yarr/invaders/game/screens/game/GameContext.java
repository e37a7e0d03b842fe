/*
 * Declares the services a game screen exposes to its collaborators: logic, rendering, audio,
 * state, the screen's own event manager, model, loaded data, HUD and pause handling. GameScreen
 * implements it and passes itself to the objects it builds.
 */
package lv.yarr.invaders.game.screens.game;

import com.soldatix.common.PauseManager;
import com.soldatix.common.eventmanager.EventManager;

import lv.yarr.invaders.game.controllers.GameAudioController;
import lv.yarr.invaders.game.logic.GameLogic;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.state.GameState;
import lv.yarr.invaders.game.views.GameRenderer;

public interface GameContext {

    GameLogic getLogic();

    GameRenderer getRenderer();

    GameAudioController getAudio();

    GameState getState();

    EventManager getEvents();

    GameModel getModel();

    GameScreen.Data getData();

    GameHud getHud();

    PauseManager getPauseManager();
}
