/*
 * Builds and maintains the footer tab that shows one card per ship, ordered for display, and keeps
 * each card in step with the game model. During initialize the node parses its tab template,
 * creates one item controller per ship model, marks the controlled ship and lays out the cards.
 * The node and every item controller subscribe to the shared event bus: the node re-sorts or
 * re-marks the selection, and each item redraws its own card on money or model changes. Card
 * clicks are forwarded to the game logic, and dispose must run to unregister every handler.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.common.CommonUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import java.util.Comparator;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.common.GameModelUtil;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.BossRallyShipUnlockedEvent;
import lv.yarr.invaders.game.events.ShowBossRallyPopupEvent;
import lv.yarr.invaders.game.model.BossRallyShipUnlockData;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipLevelInfo;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.model.ShipUnlockData;
import lv.yarr.invaders.game.model.events.ControlledShipChangedEvent;
import lv.yarr.invaders.game.model.events.MoneyChangedEvent;
import lv.yarr.invaders.game.model.events.ShipModelChangedEvent;
import lv.yarr.invaders.game.presets.FormattingUtils;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class ShipRosterHudNode extends LmlHudNode implements FooterTabContentController, EventHandler {

    /**
     * Static scratch list shared by all instances; sortShipItems fills it, uses it and clears it
     * again, so it holds nothing between calls.
     */
    private static final Array<ShipRosterItemViewController> tmpItemArray = new Array<>(true, 32);
    private final static Comparator<ShipRosterItemViewController> shipItemComparator = new ShipItemComparator();
    private final GameContext ctx;

    /**
     * Keyed by the ship models returned by getShips during initialize; the ordered map keeps
     * insertion order, which is the order updateShipSelection and dispose walk.
     */
    private final ArrayMap<ShipModel, ShipRosterItemViewController> itemViewControllers = new ArrayMap<>(ShipModel.class, ShipRosterItemViewController.class);

    @LmlActor("contentScrollPane") private ScrollPane contentScrollPane;
    @LmlActor("itemHolder") private HorizontalGroup itemHolder;
    /**
     * Parsed once in initialize and then moved in and out of a footer parent by showTabContent and
     * hideTabContent.
     */
    private Actor tabContentRoot;

    public ShipRosterHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // Parsing comes first because it binds contentScrollPane and itemHolder, which
        // sortShipItems fills below.
        tabContentRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/footer/ship-roster.lml"));

        // Initialize ship items
        Array<ShipModel> ships = ctx.getModel().getShips();
        for (ShipModel shipModel : ships) {
            ShipRosterItemViewController viewController = new ShipRosterItemViewController(shipModel);
            itemViewControllers.put(shipModel, viewController);
        }

        // Selection and order are applied once here for the starting model; after this only the
        // subscribed events below refresh them.
        updateShipSelection();
        sortShipItems();

        ctx.getEvents().addHandler(this,
                ControlledShipChangedEvent.class,
                BossRallyShipUnlockedEvent.class,
                ShipModelChangedEvent.class
        );
    }

    @Override
    public void dispose() {
        super.dispose();
        ctx.getEvents().removeHandler(this);

        // Each item controller registered its own handler in its constructor, so each must be
        // disposed as well or it keeps receiving money and model events.
        for (int i = 0; i < itemViewControllers.size; i++) {
            itemViewControllers.getValueAt(i).dispose();
        }
    }

    @Override
    public void showTabContent(Group parent) {
        parent.addActor(tabContentRoot);
    }

    @Override
    public void hideTabContent(Group parent) {
        // Stops any drag or fling in progress before the content is detached, so the pane does not
        // keep scrolling from an old gesture when the tab is shown again.
        contentScrollPane.cancelTouchFocus();
        contentScrollPane.cancel();
        contentScrollPane.fling(0, 0, 0);
        parent.removeActor(tabContentRoot);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ControlledShipChangedEvent) {
            updateShipSelection();
        } else if (event instanceof BossRallyShipUnlockedEvent) {
            sortShipItems();
        } else if (event instanceof ShipModelChangedEvent) {
            // Only state changes can move a card, so other change types are left to the item
            // controllers, which redraw their own cards.
            if (((ShipModelChangedEvent) event).getType() == ShipModelChangedEvent.Type.STATE) {
                sortShipItems();
            }
        }
    }

    public ScrollPane getScrollPane() {
        return contentScrollPane;
    }

    /**
     * Looks up the model for the type, then its controller; a ship that was not in getShips at
     * initialize time has no entry, so the lookup gives null.
     */
    public ShipRosterItemViewController findItemViewController(ShipType shipType) {
        ShipModel shipModel = ctx.getModel().findShip(shipType);
        return itemViewControllers.get(shipModel);
    }

    /**
     * Orders every card with the comparator, then pulls the two special ships forward to just
     * after the best opened ship when they are not yet opened, and rebuilds itemHolder in that
     * order.
     */
    private void sortShipItems() {
        final Array<ShipRosterItemViewController> items = tmpItemArray;
        items.addAll(itemViewControllers.values, 0, itemViewControllers.size);

        // Set items initial state sort
        items.sort(shipItemComparator);

        // Place special ship items
        ShipRosterItemViewController special1ViewController = findItemViewController(ShipType.SPECIAL_1);
        ShipRosterItemViewController special2ViewController = findItemViewController(ShipType.SPECIAL_2);

        ShipModel bestOpenedShip = GameModelUtil.findBestOpenedShip(ctx.getModel());
        ShipRosterItemViewController bestOpenedShipViewController = itemViewControllers.get(bestOpenedShip);
        // Taken from the comparator order, before either special card is moved.
        int bestOpenedShipViewIndex = items.indexOf(bestOpenedShipViewController, true);

        int oldSpecial1Index = items.indexOf(special1ViewController, true);
        int newSpecial1Index = oldSpecial1Index;
        // Example: best opened ship at index 3 gives candidate 5; that is raised to
        // SHIP_SPECIAL_1_MIN_ROSTER_POS if smaller, and with 10 cards it is capped at 8 so a slot
        // remains after it for the second special ship.
        if (special1ViewController.shipModel.getState() != ShipState.OPENED) {
            newSpecial1Index = bestOpenedShipViewIndex  + 2;
            if (newSpecial1Index < Constants.SHIP_SPECIAL_1_MIN_ROSTER_POS) newSpecial1Index = Constants.SHIP_SPECIAL_1_MIN_ROSTER_POS;
            if (newSpecial1Index >= items.size - 2) newSpecial1Index = items.size - 2;

            CommonUtils.changeItemIndex(items, special1ViewController, oldSpecial1Index, newSpecial1Index);
        }

        // Read after the first special card may have moved, since that move shifts the indexes of
        // the cards between its old and new slots.
        int oldSpecial2Index = items.indexOf(special2ViewController, true);
        if (special2ViewController.shipModel.getState() != ShipState.OPENED) {
            int newSpecial2Index;
            // With the first special opened, the second takes its place two after the best opened
            // ship; otherwise it sits SHIP_SPECIAL_2_ROSTER_POS_OFFSET after where the first was
            // put. Either way it is capped at the last index.
            if (special1ViewController.shipModel.getState() == ShipState.OPENED) {
                newSpecial2Index = bestOpenedShipViewIndex + 2;
            } else {
                newSpecial2Index = newSpecial1Index + Constants.SHIP_SPECIAL_2_ROSTER_POS_OFFSET;
            }
            if (newSpecial2Index >= items.size - 1) newSpecial2Index = items.size - 1;

            CommonUtils.changeItemIndex(items, special2ViewController, oldSpecial2Index, newSpecial2Index);
        }

        // Rebuilding the group from scratch is what makes the new order visible; changing the
        // scratch list alone moves nothing on screen.
        itemHolder.clear();
        for (int i = 0; i < items.size; i++) {
            itemHolder.addActor(items.get(i).root);
        }

        // Clean up
        tmpItemArray.clear();
    }

    private void updateShipSelection() {
        ShipModel selectedShip = ctx.getModel().getControlledShip();

        for (int i = 0; i < itemViewControllers.size; i++) {
            ShipRosterItemViewController viewController = itemViewControllers.getValueAt(i);
            // Compares by reference, so exactly the card whose model is the controlled ship shows
            // its selection frame.
            viewController.updateSelectionState(viewController.shipModel == selectedShip);
        }
    }

    /**
     * Orders items by progression rate when both rates are non-negative,
     * then by ship state, then by ship type.
     */
    private static class ShipItemComparator implements Comparator<ShipRosterItemViewController> {
        @Override
        public int compare(ShipRosterItemViewController l, ShipRosterItemViewController r) {
            float lProgressionRate = l.shipModel.getTypeData().progressionRate;
            float rProgressionRate = r.shipModel.getTypeData().progressionRate;

            int result;
            // Example: rates -1 and 2 skip this step entirely, and the pair is ordered by state
            // ordinal, and by type ordinal only when the states match.
            if (lProgressionRate >= 0 && rProgressionRate >= 0) {
                result = CommonUtils.compare(lProgressionRate, rProgressionRate);
                if (result != 0) return result;
            }

            result = CommonUtils.compare(l.shipModel.getState().ordinal(), r.shipModel.getState().ordinal());
            if (result == 0) {
                result = CommonUtils.compare(l.shipModel.getType().ordinal(), r.shipModel.getType().ordinal());
            }
            return result;
        }
    }

    /**
     * Inner class, so it draws on the outer node's skin, parser, context and hud node lookup; one
     * instance owns one card root and redraws it from its ship model.
     */
    public class ShipRosterItemViewController implements LmlView, ActionContainer, Disposable, EventHandler {
        final ShipModel shipModel;

        @LmlActor("imgShipIcon") Image imgShipIcon;
        @LmlActor("btnItemFrame") Button btnItemFrame;
        @LmlActor("imgSelectionFrame") Image imgSelectionFrame;

        @LmlActor("lblShipLevel") Label lblShipLevel;
        @LmlActor("lblShipDamage") Label lblShipDamage;
        @LmlActor("bossRallyLockOverlay") Actor bossRallyLockOverlay;

        @LmlActor("btnPurchase") Button btnPurchase;
        @LmlActor("btnPurchaseContent") Table btnPurchaseContent;
        @LmlActor("lblPurchasePrice") Label lblPurchasePrice;

        @LmlActor("btnUpgrade") Button btnUpgrade;
        @LmlActor("btnUpgradeContent") Table btnUpgradeContent;
        @LmlActor("lblUpgradeProgress") Label lblUpgradeProgress;
        @LmlActor("lblUpgradePrice") Label lblUpgradePrice;

        @LmlActor("speedBoosterHolder") Group speedBoosterHolder;
        @LmlActor("lblSpeedBoostMultiplier") Label lblSpeedBoostMultiplier;

        @LmlActor("incomeBoosterHolder") Group incomeBoosterHolder;
        @LmlActor("lblIncomeBoostMultiplier") Label lblIncomeBoostMultiplier;

        final Color buttonContentColorEnabled;
        final Color buttonContentColorDisabled;
        final Color shipIconColorAvaialble;
        final Color shipIconColorClosed;
        final Button.ButtonStyle upgradeButtonStyleRegular;
        final Button.ButtonStyle upgradeButtonStyleConclusive;

        final Group root;

        public ShipRosterItemViewController(ShipModel shipModel) {
            this.shipModel = shipModel;

            buttonContentColorEnabled = skin.getColor("fully-opaque");
            buttonContentColorDisabled = skin.getColor("third-opaque");
            shipIconColorAvaialble = Color.WHITE;
            shipIconColorClosed = new Color(0xffffff2e);// white, 18% alpha
            upgradeButtonStyleRegular = skin.get("footer-action-blue-light", Button.ButtonStyle.class);
            upgradeButtonStyleConclusive = skin.get("footer-action-green-light", Button.ButtonStyle.class);

            // Set on the shared parser before parsing, so the item template can vary its content
            // for ships unlocked through the boss rally.
            lmlParser.getData().addArgument("bossRallyShip", shipModel.getUnlockData() instanceof BossRallyShipUnlockData);
            // Parsing binds the LmlActor fields of this controller, so updateViewFromModel below
            // can only run after it.
            root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/footer/ship-roster-item.lml"));

            updateViewFromModel();

            ctx.getEvents().addHandler(this, ShipModelChangedEvent.class, MoneyChangedEvent.class);

            // touchDown returns true so this listener also receives the matching touchUp, letting
            // the logic see both the start and the end of a press on this ship's upgrade button.
            btnUpgrade.addListener(new ClickListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    ctx.getLogic().onShipUpgradeTouchDown(shipModel);
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    ctx.getLogic().onShipUpgradeTouchUp();
                }
            });
        }

        @Override
        public void dispose() {
            ctx.getEvents().removeHandler(this);
        }

        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof ShipModelChangedEvent) {
                ShipModelChangedEvent e = (ShipModelChangedEvent) event;
                // The node posts these events for every ship, so each card ignores changes that
                // belong to other ship models.
                if (e.getShipModel() == shipModel) {
                    updateViewFromModel();
                }
            } else if (event instanceof MoneyChangedEvent) {
                // Money affects whether purchase and upgrade are affordable on every card, so any
                // money change redraws.
                updateViewFromModel();
            }
        }

        @Override
        public String getViewId() {
            return ShipRosterItemViewController.class.getSimpleName();
        }

        @Override
        public Stage getStage() {
            return null;
        }

        public Group getRoot() {
            return root;
        }

        @LmlAction
        String getShipIconName() {
            // Prefixes the ship type's image name with "main." to form the icon drawable name the
            // item template asks for.
            return "main." + shipModel.getType().imageName;
        }

        @LmlAction
        void onFrameClick() {
            // A locked common ship is bought straight from the frame, a locked boss rally ship
            // opens its popup, an opened ship becomes the controlled ship, and any other state
            // does nothing.
            switch (shipModel.getState()) {
                case LOCKED: {
                    ShipUnlockData unlockData = shipModel.getUnlockData();
                    if (unlockData instanceof CommonShipUnlockData) {
                        purchaseShip();
                    }
                    if (unlockData instanceof BossRallyShipUnlockData) {
                        getHudNode(BossRallyPopupHudNode.class).show();
                    }
                    break;
                }
                case OPENED:
                    selectShip();
                    break;
            }
        }

        @LmlAction
        void purchaseShip() {
            if (shipModel.getUnlockData() instanceof CommonShipUnlockData) {
                CommonShipUnlockData shipUnlockData = (CommonShipUnlockData) shipModel.getUnlockData();
                // The money check here mirrors the disabled state of the purchase button, so a
                // click that gets past the button still buys nothing when funds are short.
                if (ctx.getModel().getMoney() >= shipUnlockData.getPurchasePrice()) {
                    ctx.getLogic().purchaseShip(shipModel);
                }
            } else if (shipModel.getUnlockData() instanceof BossRallyShipUnlockData) {
                ShowBossRallyPopupEvent.dispatch(ctx.getEvents());
            }
        }

        @LmlAction
        void upgradeShip() {
            ctx.getLogic().onShipUpgradeClicked();
        }

        @LmlAction
        void selectShip() {
            // Guards the action, which the template can also call, so clicks on locked or other
            // non-opened ships neither switch ships nor play the sound.
            if (shipModel.getState() == ShipState.OPENED) {
                ctx.getLogic().selectShip(shipModel);
                ctx.getAudio().play("ship_switch", 1);
            }
        }

        void updateSelectionState(boolean selected) {
            imgSelectionFrame.setVisible(selected);
        }

        /**
         * Redraws the whole card from the model and the current money; the locked and opened
         * branches set their own controls, and the tail sets the visibility that depends only on
         * the state.
         */
        private void updateViewFromModel() {
            GameModel model = ctx.getModel();
            ShipState shipState = shipModel.getState();
            ShipUnlockData unlockData = shipModel.getUnlockData();
            boolean maxLevel = shipModel.getLevelInfo().isMaxLevel();

            // Level and damage text is filled for every state but shown only for opened ships, as
            // set at the end of this method.
            lblShipLevel.setText("L" + shipModel.getLevelInfo().getLevel());
            lblShipDamage.setText(FormattingUtils.formatRoundNumber(shipModel.getDamage()));

            if (shipState == ShipState.LOCKED) {
                if (unlockData instanceof CommonShipUnlockData) {
                    CommonShipUnlockData commonUnlockData = (CommonShipUnlockData) unlockData;
                    boolean purchaseAvailable = model.getMoney() >= commonUnlockData.getPurchasePrice();
                    // Example: with money 900 and price 1000 the button is disabled and its
                    // content drawn with the third-opaque colour; at 1000 or more it is enabled at
                    // full opacity.
                    btnPurchase.setDisabled(!purchaseAvailable);
                    lblPurchasePrice.setText("$" + FormattingUtils.formatMoney(commonUnlockData.getPurchasePrice()));
                    btnPurchaseContent.setColor(purchaseAvailable ? buttonContentColorEnabled : buttonContentColorDisabled);
                    btnPurchase.setVisible(true);
                    btnItemFrame.setDisabled(true);
                } else if (unlockData instanceof BossRallyShipUnlockData) {
                    bossRallyLockOverlay.setVisible(true);

                    btnPurchase.setVisible(false);
                    // The frame stays enabled for boss rally ships so a click on it can open the
                    // boss rally popup.
                    btnItemFrame.setDisabled(false);
                }
            }

            if (shipState == ShipState.OPENED) {
                boolean upgradeAvailable = model.getMoney() >= shipModel.getNextUpgradePrice();
                btnItemFrame.setDisabled(false);
                btnPurchase.setVisible(false);
                btnUpgrade.setDisabled(!upgradeAvailable);

                lblUpgradePrice.setText("$" + FormattingUtils.formatMoney(shipModel.getNextUpgradePrice()));
                btnUpgradeContent.setColor(upgradeAvailable ? buttonContentColorEnabled : buttonContentColorDisabled);

                if (!maxLevel) {
                    ShipLevelInfo levelInfo = shipModel.getLevelInfo();
                    // Shows progress toward the next level as "progress/steps", for example "2/5".
                    lblUpgradeProgress.setText(levelInfo.getProgress() + "/" + levelInfo.getProgressSteps());
                    boolean conclusiveUpgrade = levelInfo.isNextUpgradeLevelUp();
                    // The green style marks the upgrade that completes the current level; at max
                    // level the regular style is restored.
                    btnUpgrade.setStyle(conclusiveUpgrade ? upgradeButtonStyleConclusive : upgradeButtonStyleRegular);
                } else {
                    btnUpgrade.setStyle(upgradeButtonStyleRegular);
                }

                int speedMultiplier = shipModel.getSpeedMultiplier();
                // A multiplier of 1 means no boost and hides the holder; for example 3 shows "x3".
                // The label is only written when it will be visible.
                boolean hasSpeedMultiplier = speedMultiplier > 1;
                if (hasSpeedMultiplier) {
                    lblSpeedBoostMultiplier.setText("x" + speedMultiplier);
                }
                speedBoosterHolder.setVisible(hasSpeedMultiplier);

                int revenueMultiplier = shipModel.getRevenueMultiplier();
                boolean hasRevenueMultiplier = revenueMultiplier > 1;
                if (hasRevenueMultiplier) {
                    lblIncomeBoostMultiplier.setText("x" + revenueMultiplier);
                }
                incomeBoosterHolder.setVisible(hasRevenueMultiplier);

                // The overlay may be absent from the parsed item, so it is checked for null before
                // it is hidden on the opened card.
                if (bossRallyLockOverlay != null) {
                    bossRallyLockOverlay.setVisible(false);
                }
            }

            lblUpgradeProgress.setVisible(shipState == ShipState.OPENED && !maxLevel);
            btnUpgrade.setVisible(shipState == ShipState.OPENED);
            lblShipLevel.setVisible(shipState == ShipState.OPENED);
            lblShipDamage.setVisible(shipState == ShipState.OPENED);
            // Locked ships keep their icon at the faint closed colour instead of plain white.
            imgShipIcon.setColor(shipState == ShipState.OPENED ? shipIconColorAvaialble : shipIconColorClosed);
        }
    }
}
