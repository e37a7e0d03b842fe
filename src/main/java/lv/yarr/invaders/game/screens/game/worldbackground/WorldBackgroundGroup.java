/*
 * Keeps a single current background node. setNode fades the old node out and removes it. It adds
 * the new node either instantly, when nothing was set before, or with a one-second fade-in, and
 * calls the node's show and hide hooks around each animation. During a cross-fade both nodes are
 * children of this Stack and overlap.
 */
package lv.yarr.invaders.game.screens.game.worldbackground;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

/** Holds the game world background and switches between background nodes. */
public class WorldBackgroundGroup extends Stack {
    private AbstractBackgroundNode currentNode = null;

    public void setNode(AbstractBackgroundNode node) {
        // Captured before currentNode is cleared below, since only this value tells the very first
        // call apart from later ones.
        boolean firstNode = currentNode == null;

        // Hide old node if any...
        if (currentNode != null) {
            // The field is cleared before the outgoing node is animated. Calling setNode with null
            // therefore only fades out the current background.
            AbstractBackgroundNode currentNode = this.currentNode;
            this.currentNode = null;

            animateNodeOut(currentNode);
        }

        // ... and show new one, if present
        if (node != null) {
            this.currentNode = node;
            // Immediately show background node when no other node was active.
            if (firstNode) {
                // The first background skips the fade, though both show hooks still run, in order.
                animateNodeInInstant(node);
            } else {
                animateNodeIn(node);
            }
        }
    }

    private void animateNodeInInstant(AbstractBackgroundNode node) {
        addActor(node);

        node.beforeShow();
        node.afterShow();
    }

    private void animateNodeIn(final AbstractBackgroundNode node) {
        addActor(node);

        node.beforeShow();
        node.getColor().a = 0f;
        node.addAction(Actions.sequence(
                Actions.fadeIn(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        node.afterShow();
                    }
                })
        ));
    }

    private void animateNodeOut(final AbstractBackgroundNode node) {
        node.beforeHide();
        // Alpha is set to 1 so the fade-out starts fully opaque even if the node had not finished
        // fading in.
        node.getColor().a = 1f;
        node.addAction(Actions.sequence(
                Actions.fadeOut(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // afterHide runs after the fade and before removeActor, so the node is
                        // still attached when the hook runs.
                        node.afterHide();
                    }
                }),
                Actions.removeActor()
        ));
    }
}
