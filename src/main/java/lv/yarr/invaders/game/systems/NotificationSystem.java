/*
 * Schedules local push notifications when the app pauses and asks for push permission when it
 * resumes. On pause, and only with permission, it schedules one notification for when the cheapest
 * locked ship becomes affordable, plus four idle-income reminders. Permission requests are counted
 * in preferences and stop after the second.
 */
package lv.yarr.invaders.game.systems;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.notifications.NotificationService;
import lv.yarr.invaders.game.notifications.NotificationType;
import lv.yarr.invaders.game.presets.FormattingUtils;

public class NotificationSystem extends AppSystemAdapter {

    private static final String KEY_NOTIFICATIONS_REQUESTED_TIMES = "notifications_requested_times";

    private final PreferencesHelper prefs = new PreferencesHelper("notifications.xml");

    @Override
    public void onPause() {
        if (getNotificationService().hasPushPermissions()) {
            processShipNotification();
            processDailyNotifications();
        }
    }

    @Override
    public void onResume() {
        requestPushPermission();
    }

    /**
     * Does nothing if permission is already held or has been requested twice. Otherwise it asks
     * and increments the stored request count.
     */
    public void requestPushPermission() {
        NotificationService notificationService = getNotificationService();
        boolean hasPushPermissions = notificationService.hasPushPermissions();

        if (!hasPushPermissions && !isPushNotificationsAskedTwice()) {
            notificationService.askForPermission();
            onPushNotificationsAsked();
        }
    }

    private void onPushNotificationsAsked() {
        int notificationsRequestedTimes = getNotificationsRequestedTimes();
        prefs.putInt(KEY_NOTIFICATIONS_REQUESTED_TIMES, notificationsRequestedTimes + 1);
    }

    /**
     * Example: counts 0 and 1 still allow a request. After the second request the count is 2, and
     * requests stop for good.
     */
    private boolean isPushNotificationsAskedTwice() {
        return getNotificationsRequestedTimes() >= 2;
    }

    private int getNotificationsRequestedTimes() {
        return prefs.getInt(KEY_NOTIFICATIONS_REQUESTED_TIMES, 0);
    }

    private void processShipNotification() {
        GameModel gameModel = InvadersGame.inst().getGameModel();

        // Only ships whose unlock data is CommonShipUnlockData are candidates, so the cast below
        // holds.
        ShipModel ship = getNextShipToUnlock(gameModel);
        if (ship == null) return; // seems like there's no more lockable ships

        double shipPrice = ((CommonShipUnlockData) ship.getUnlockData()).getPurchasePrice();
        if (gameModel.getMoney() >= shipPrice) return; // we have enough money to purchase a ship

        // Execute these calculations only if we pass the checks above
        double incomePerSecond = IncomeCalculator.getIncomePerSecond(gameModel);
        double moneyNeeded = shipPrice - gameModel.getMoney();
        // Seconds until money reaches the price at the current income, truncated. Example: price
        // 1000, money 400 and income 2 per second give 300. With zero income the double division
        // gives infinity, and the int cast clamps it to Integer.MAX_VALUE, which the twelve-hour
        // check rejects.
        int secsToGetNextShip = (int) (moneyNeeded / incomePerSecond);

        final long TWELVE_HOURS = 12L * 60 * 60; // 12 hours in seconds

        // Schedules the notification only when the ship can be bought within twelve hours. The
        // delay is the computed number of seconds.
        if (secsToGetNextShip > TWELVE_HOURS) return;

        String shipName = ship.getType().displayName;

        getNotificationService().showNotification(secsToGetNextShip, getShipNotificationMessage(shipName), NotificationType.ENOUGH_TO_UNLOCK_SHIP);
    }

    private String getShipNotificationMessage(String shipName) {
        return "You have enough funds to get a new ship " + shipName;
    }

    /**
     * Returns the LOCKED ship with CommonShipUnlockData that has the lowest purchase price, or
     * null if there is none. A price of -1 marks that no candidate has been found yet. Because the
     * comparison is strict, the earliest ship in the list wins a tie.
     */
    private ShipModel getNextShipToUnlock(GameModel gameModel) {
        Array<ShipModel> ships = gameModel.getShips();

        ShipModel cheapestShip = null;
        double price = -1;

        for (ShipModel ship : ships) {
            if (ship.getState() != ShipState.LOCKED) continue;

            if (!(ship.getUnlockData() instanceof CommonShipUnlockData)) continue;

            double purchasePrice = ((CommonShipUnlockData) ship.getUnlockData()).getPurchasePrice();
            if (price < 0 || purchasePrice < price) {
                cheapestShip = ship;
                price = purchasePrice;
            }
        }

        return cheapestShip;
    }

    /**
     * Projects a full day of income at the current rate into the message and schedules it 24 hours
     * out.
     */
    private void processEarningsNotification() {
        long secondsInDay = 24 * 60 * 60; // day in seconds

        GameModel gameModel = InvadersGame.inst().getGameModel();
        double incomePerSecond = IncomeCalculator.getIncomePerSecond(gameModel);

        double earnings = incomePerSecond * secondsInDay;

        String message = "You have earned ";
        message += FormattingUtils.formatMoney(earnings); // earnings per day
        message += " so far. It's time to spend.";

        getNotificationService().showNotification(secondsInDay, message, NotificationType.DAILY_EARNINGS);
    }

    private void processDailyNotifications() {
        long secondsInDay = 24 * 60 * 60; // day in seconds
        String message = "Your idle income is full, open now to collect!";

        // Schedules the same reminder at 1, 3, 5 and 7 days after the pause. Each pause schedules
        // the whole set again.
        getNotificationService().showNotification(1 * secondsInDay, message, NotificationType.DAILY_EARNINGS);
        getNotificationService().showNotification(3 * secondsInDay, message, NotificationType.DAILY_EARNINGS);
        getNotificationService().showNotification(5 * secondsInDay, message, NotificationType.DAILY_EARNINGS);
        getNotificationService().showNotification(7 * secondsInDay, message, NotificationType.DAILY_EARNINGS);
    }

    private NotificationService getNotificationService() {
        return InvadersGame.inst().getActionResolver().getNotificationService();
    }

}
