/*
 * Declares the game screen's LML syntax, adding nothing to CommonLmlSyntax.
 */
package lv.yarr.invaders.game.screens.game.hud.lml;

import com.soldatix.common.lml.CommonLmlSyntax;

public class GameScreenLmlSyntax extends CommonLmlSyntax {

}
