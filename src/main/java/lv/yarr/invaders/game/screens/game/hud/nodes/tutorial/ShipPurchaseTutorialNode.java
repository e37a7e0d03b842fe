/*
 * Runs a tutorial step that opens the footer menu on the ships tab, locks the ship roster scroll
 * pane at its start, and spotlights one roster item until the player taps its purchase button.
 * beginState builds the overlay from an LML template, adds a change listener to the purchase
 * button that finishes the state, and schedules a finish after ten seconds. endState re-enables
 * horizontal scrolling, removes that listener and fades the overlay out. endState reads fields
 * that only beginState assigns, so it relies on beginState having run first.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.soldatix.common.lml.LmlUtils;
import com.soldatix.common.scene2d.HoleFillActor;
import com.soldatix.common.scene2d.InputDelegatePane;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.soldatix.common.statequeue.StateQueueManager;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.FooterTabHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.ShipRosterHudNode;

public class ShipPurchaseTutorialNode extends TutorialNode {

    /**
     * Filled by the LML parser from the template, because parseLmlTemplate is given this object as
     * its view.
     */
    @LmlActor HoleFillActor holeFillFocus;
    @LmlActor InputDelegatePane inputDelegate;

    private Group root;
    private Button btnShipFrame;
    private Button btnShipPurchase;
    /**
     * Kept so endState can remove exactly this listener from the purchase button, which belongs to
     * the roster item and not to this node's overlay.
     */
    private ChangeListener btnShipPurchaseChangeListener;

    private ScrollPane shipRosterScrollPane;

    public ShipPurchaseTutorialNode(GameHud hud, Group parent) {
        super(hud, parent);
    }

    @Override
    public void beginState(final StateQueueManager stateManager) {
        super.beginState(stateManager);

        // The timer is an action on parent. If the player finishes earlier, stateManager is
        // already null when it fires, so tryFinishNode does nothing.
        tryFinishNodeAfter(10f);

        root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/tutorial/tut-ship-purchase.lml"));
        parent.addActor(root);

        FooterTabHudNode footerTabHudNode = hud.getHudNode(FooterTabHudNode.class);
        // The toggle is called only when the menu is collapsed, so an already expanded menu is not
        // affected.
        if (!footerTabHudNode.isMenuExpanded()) {
            footerTabHudNode.toggleFooterMenu();
        }
        footerTabHudNode.requestTabActivation(FooterTabHudNode.TabType.SHIPS);

        ShipRosterHudNode shipRosterHudNode = hud.getHudNode(ShipRosterHudNode.class);
        shipRosterScrollPane = shipRosterHudNode.getScrollPane();
        // Scrolling is reset to the left edge and disabled on both axes so the highlighted item
        // stays where the hole is measured. endState re-enables only the x axis.
        shipRosterScrollPane.setScrollX(0);
        shipRosterScrollPane.setScrollingDisabled(true, true);
        // Invalidating makes the pane lay out again with the new scroll position and settings.
        shipRosterScrollPane.invalidate();

        // Prepare ship item
        ShipRosterHudNode.ShipRosterItemViewController shipViewController = shipRosterHudNode.findItemViewController(ShipType.SHIP_2);
        // Both buttons are looked up by name under the SHIP_2 item's root. If a name is missing,
        // findActor returns null and the listener and delegate calls below fail.
        btnShipFrame = shipViewController.getRoot().findActor("btnItemFrame");
        btnShipPurchase = shipViewController.getRoot().findActor("btnPurchase");

        // Add interaction listeners
        btnShipPurchase.addListener(btnShipPurchaseChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Close the node when player taps the purchase button
                if (btnShipPurchase == actor) {
                    stateManager.finishCurrentState(ShipPurchaseTutorialNode.this);
                }
            }
        });
        // Register ship frame button as an input delegate
        inputDelegate.addDelegateActor(btnShipFrame);

        // The hole is sized inside an action rather than here, so the frame's bounds are read when
        // holeFillFocus acts, after the invalidated roster layout can settle.
        holeFillFocus.addAction(ActionsExt.post(Actions.run(new Runnable() {
            @Override
            public void run() {
                HoleFillActor.setAreaToActor(holeFillFocus, btnShipFrame, true, 6f);
            }
        })));

        // Alpha starts at zero so that fadeIn animates the overlay from invisible to opaque over
        // 0.5 seconds.
        root.getColor().a = 0;
        root.addAction(Actions.fadeIn(0.5f));
    }

    @Override
    public void endState(StateQueueManager stateManager) {
        super.endState(stateManager);

        shipRosterScrollPane.setScrollingDisabled(false, true);
        shipRosterScrollPane.invalidate();

        btnShipPurchase.removeListener(btnShipPurchaseChangeListener);

        // Touch is disabled first so the overlay catches no taps during its 0.5 second fade-out.
        // removeActor then detaches it once the fade completes.
        root.setTouchable(Touchable.disabled);
        HoleFillActor.setAreaToOwnSize(holeFillFocus, true);
        root.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.removeActor()
        ));
    }
}
