/*
 * Contract for code that shows and hides a footer tab's content group.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.scenes.scene2d.Group;

public interface FooterTabContentController {
    void showTabContent(Group content);
    void hideTabContent(Group content);
}
