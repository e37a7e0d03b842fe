/*
 * Shows a starter-pack offer as a popup layered into the HUD's popup holder. show parses a new
 * template each time the popup is not already open, then fades in a dim background and slides the
 * content down into place. hide disables touch, animates both parts out, removes the root, and
 * clears the references so the next show builds fresh widgets. Buying starts a store purchase,
 * plays a sound and closes the popup without waiting for the result.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.purchases.PurchaseController;
import lv.yarr.invaders.game.purchases.PurchaseKey;
import lv.yarr.invaders.game.purchases.PurchaseTransactionListener;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class StarterPackPopupHudNode extends LmlHudNode {
    private static final String TAG = StarterPackPopupHudNode.class.getSimpleName();

    private final GameContext ctx;

    private Stack popupHolder;
    private Actor popupRoot;
    @LmlActor Image imgBackgroundDim;
    @LmlActor Table tableContent;

    public StarterPackPopupHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        // show depends on this lookup, so initialize must run before the popup can be opened.
        popupHolder = hudRoot.findActor("popupHolder");
    }

    @Override
    public void dispose() {
        super.dispose();
        popupHolder = null;
    }

    @LmlAction public void show() {
        // The null check makes repeated show calls while the popup is open do nothing.
        if (popupRoot == null) {
            popupRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/popup-starter-pack.lml"));
            popupHolder.add(popupRoot);

            // background
            imgBackgroundDim.getColor().a = 0f;
            imgBackgroundDim.addAction(Actions.fadeIn(0.25f));

            // content
            tableContent.setVisible(false);
            // The content starts hidden and transparent. The sequence lifts it 250 units, makes it
            // visible, then slides it back to its laid-out position while it fades in.
            tableContent.getColor().a = 0f;
            tableContent.addAction(ActionsExt.post(Actions.sequence(
                    Actions.moveBy(0f, 250f),
                    Actions.visible(true),
                    Actions.parallel(Actions.moveBy(0f, -250f, 0.4f, Interpolation.exp10Out), Actions.fadeIn(0.25f))
            )));
        }
    }

    @LmlAction public void hide() {
        if (popupRoot != null) {
            // Disabling touch first stops buttons from firing again during the exit animation.
            popupRoot.setTouchable(Touchable.disabled);

            // background
            imgBackgroundDim.addAction(Actions.fadeOut(0.25f));

            // content
            tableContent.addAction(ActionsExt.post(Actions.sequence(
                    Actions.parallel(
                            Actions.moveBy(0f, -250f, 0.4f, Interpolation.pow3In),
                            Actions.fadeOut(0.3f)
                    ),
                    ActionsExt.target(popupRoot, Actions.removeActor())
            )));

            // Cleanup
            popupRoot = null;
            // The running actions keep their own references to these actors, so clearing the
            // fields does not cut the animation short. A null popupRoot also makes a second hide
            // call do nothing.
            imgBackgroundDim = null;
            tableContent = null;
        }
    }

    @SuppressWarnings("WeakerAccess")
    @LmlAction void performPurchase() {
        PurchaseController purchaseController = InvadersGame.inst().getPurchaseController();
        // The empty listener ignores the outcome, so the sound plays and the popup closes even if
        // the purchase fails or is cancelled.
        purchaseController.handlePurchase(PurchaseKey.STARTER_PACK, PurchaseTransactionListener.empty);

        ctx.getAudio().play("buy", 1);

        hide();
    }
}
