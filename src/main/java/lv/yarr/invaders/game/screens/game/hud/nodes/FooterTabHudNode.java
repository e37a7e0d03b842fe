/*
 * Runs the footer tab bar, where each of the four TabType values links a tab button found in
 * hudRoot to a content controller fetched from the hud. The LML action onTabStateChanged gets a
 * tab button whose checked state changed: a checked tab shows its content in
 * footerTabContentHolder and clears its notification token, and an unchecked tab hides its
 * content. Events from the shared event bus put a notification token on tabs that are not active.
 * Collapsing and expanding change what is visible, swap the toggle button style and dispatch
 * FooterMenuFoldStateChanged. The public request methods read tabNodes, so they may only be called
 * after initialize has registered the tabs.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.ObjectMap;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.scene2d.ui.reflected.ButtonTable;

import lv.yarr.invaders.game.events.DiscoverShopEvent;
import lv.yarr.invaders.game.events.FooterMenuFoldStateChanged;
import lv.yarr.invaders.game.events.ShopRewardedVideoAvailableEvent;
import lv.yarr.invaders.game.model.events.PowerUpModelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.NewShipAvailableForPurchaseEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class FooterTabHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = FooterTabHudNode.class.getSimpleName();

    /**
     * Each constant holds the actor name of its tab button: TabNode finds the button by this name,
     * and onTabStateChanged maps a button name back to a constant.
     */
    public enum TabType {
        SHIPS("btnTabShips"),
        POWER_UPS("btnTabPowerUps"),
        SHOP("btnTabShop"),
        SETTINGS("btnTabSettings");

        final String tabButtonId;

        TabType(String tabButtonId) {
            this.tabButtonId = tabButtonId;
        }

        /**
         * Linear scan over the constants. An unknown name, or a null one (equals(null) is false),
         * gives null, which the caller logs.
         */
        static TabType findByButtonId(String buttonId) {
            for (TabType type : values()) {
                if (type.tabButtonId.equals(buttonId)) {
                    return type;
                }
            }
            return null;
        }
    }

    // LML Actors
    @LmlActor Button btnFooterMenuToggle;
    @LmlActor Container footerTabShrinkContainer;
    @LmlActor Stack footerTabContentHolder;
    @LmlActor ButtonTable footerTabs;
    @LmlActor Actor footerCollapsedExtraFill;

    private final GameContext ctx;
    /**
     * Holds one entry per tab type, filled in initialize. requestTabActivation and
     * requestTabNotification dereference the lookup without a null check.
     */
    private final ObjectMap<TabType, TabNode> tabNodes = new ObjectMap<>();
    /**
     * The collapse and expand guards read this flag, so repeated calls do nothing and
     * FooterMenuFoldStateChanged is dispatched only on a real change of state.
     */
    private boolean menuExpanded = true;

    public FooterTabHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        hud.processLmlFields(this);

        registerTabNode(TabType.SHIPS, ShipRosterHudNode.class);
        registerTabNode(TabType.POWER_UPS, PowerUpMenuHudNode.class);
        registerTabNode(TabType.SHOP, ShopMenuHudNode.class);
        registerTabNode(TabType.SETTINGS, SettingMenuHudNode.class);

        // Defer initial activation for a frame
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Setting initial activation for the view.
                Button activeTab = footerTabs.getButtonGroup().getChecked();
                if (activeTab != null) {
                    onTabStateChanged(activeTab);
                }
            }
        });

        // Add event handlers
        ctx.getEvents().addHandler(this,
                PowerUpModelChangedEvent.class,
                NewShipAvailableForPurchaseEvent.class,
                ShopRewardedVideoAvailableEvent.class,
                DiscoverShopEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof PowerUpModelChangedEvent) {
            PowerUpModelChangedEvent e = (PowerUpModelChangedEvent) event;
            PowerUpModelChangedEvent.Type type = e.getType();
            if (type == PowerUpModelChangedEvent.Type.DEACTIVATED) {
                requestTabNotification(TabType.POWER_UPS);
            }
        } else if (event instanceof NewShipAvailableForPurchaseEvent) {
            requestTabNotification(TabType.SHIPS);
        } else if (event instanceof ShopRewardedVideoAvailableEvent) {
            requestTabNotification(TabType.SHOP);
        } else if (event instanceof DiscoverShopEvent) {
            requestTabNotification(TabType.SHOP);
        }
    }

    /**
     * Only checks the tab button and does not call activateTab itself. A tab that is already
     * active is left untouched, so its content is not shown twice.
     */
    public void requestTabActivation(TabType tabType) {
        TabNode tabNode = tabNodes.get(tabType);
        if (!tabNode.activeTab) {
            tabNode.tabButton.setChecked(true);
        }
    }

    /**
     * Shows the tab's token unless the tab is active. Repeated requests have no further effect
     * once the token is visible.
     */
    public void requestTabNotification(TabType tabType) {
        TabNode tabNode = tabNodes.get(tabType);
        tabNode.requestNotificationToken();
    }

    public boolean isMenuExpanded() {
        return menuExpanded;
    }

    // ----------------------- LML Action methods -----------------------
    @LmlAction void onTabStateChanged(Button tabButton) {
        String tabId = tabButton.getName();
        TabType tabType = TabType.findByButtonId(tabId);
        if (tabType == null) {
            Gdx.app.error(TAG, "Unexpected tab button ID: " + tabId);
            return;
        }

        TabNode tabNode = tabNodes.get(tabType);
        // Null only for a TabType that registerTabNode was never called for.
        if (tabNode != null) {
            if (tabButton.isChecked()) {
                tabNode.activateTab();
                expandFooterMenu();
            } else {
                tabNode.deactivateTab();
            }
        }
    }

    @LmlAction public void toggleFooterMenu() {
        if (menuExpanded) {
            collapseFooterMenu();
        } else {
            expandFooterMenu();
        }
    }

    // ----------------------- Internal methods -----------------------
    private class TabNode {
        boolean activeTab = false;
        boolean notificationVisible = false;

        final TabType tabType;
        final FooterTabContentController contentController;

        final Button tabButton;
        final Actor imgNotificationToken;

        public TabNode(TabType tabType, FooterTabContentController contentController) {
            this.tabType = tabType;
            this.contentController = contentController;

            // The button is found in hudRoot by the TabType id, and it must have a child actor
            // named imgNotificationToken; both lookups run in the constructor.
            tabButton = hudRoot.findActor(tabType.tabButtonId);
            imgNotificationToken = tabButton.findActor("imgNotificationToken");
        }

        public void activateTab() {
            activeTab = true;
            contentController.showTabContent(footerTabContentHolder);
            // Opening a tab clears its pending notification.
            setNotificationVisible(false);
        }

        public void deactivateTab() {
            activeTab = false;
            contentController.hideTabContent(footerTabContentHolder);
        }

        public void requestNotificationToken() {
            if (!activeTab) {
                setNotificationVisible(true);
            }
        }

        private void setNotificationVisible(boolean visible) {
            if (notificationVisible != visible) {
                notificationVisible = visible;
                imgNotificationToken.setVisible(visible);
            }
        }
    }

    /**
     * The intersection bound makes the class both a HudNode, so getHudNode can fetch it, and a
     * FooterTabContentController, so the tab can show and hide its content.
     */
    private <T extends HudNode & FooterTabContentController> void registerTabNode(TabType tabType, Class<T> contentControllerType) {
        FooterTabContentController contentController = getHudNode(contentControllerType);
        TabNode tabNode = new TabNode(tabType, contentController);

        tabNodes.put(tabType, tabNode);
    }

    /**
     * Hides the tab content area, shows the filler and switches the toggle to its "footer-open"
     * style. uncheckAll leaves no tab checked, so the next expand selects the first button.
     */
    private void collapseFooterMenu() {
        if (menuExpanded) {
            footerTabShrinkContainer.setVisible(false);
            footerCollapsedExtraFill.setVisible(true);
            btnFooterMenuToggle.setStyle(skin.get("footer-open", Button.ButtonStyle.class));

            footerTabs.getButtonGroup().uncheckAll();
            menuExpanded = false;

            ctx.getEvents().dispatchEvent(new FooterMenuFoldStateChanged(FooterMenuFoldStateChanged.FoldState.COLLAPSED));
        }
    }

    /**
     * Reverses the collapse. menuExpanded is set before a button is checked, so any nested call to
     * expandFooterMenu returns at the guard. For example, after a collapse, getChecked() is null,
     * so the first button in the group is checked.
     */
    private void expandFooterMenu() {
        if (!menuExpanded) {
            footerTabShrinkContainer.setVisible(true);
            footerCollapsedExtraFill.setVisible(false);
            btnFooterMenuToggle.setStyle(skin.get("footer-close", Button.ButtonStyle.class));
            menuExpanded = true;

            ButtonGroup<Button> tabButtonGroup = footerTabs.getButtonGroup();
            if (tabButtonGroup.getChecked() == null) {
                tabButtonGroup.getButtons().first().setChecked(true);
            }

            ctx.getEvents().dispatchEvent(new FooterMenuFoldStateChanged(FooterMenuFoldStateChanged.FoldState.EXPANDED));
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Unregisters the handler that initialize added, so the event bus stops calling this node
        // after disposal.
        ctx.getEvents().removeHandler(this);
    }
}
