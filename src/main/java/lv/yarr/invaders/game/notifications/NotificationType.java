/*
 * Notification kinds, each carrying a fixed integer id (100 and 101) that is exposed through the
 * public id field.
 */
package lv.yarr.invaders.game.notifications;

public enum NotificationType {
    ENOUGH_TO_UNLOCK_SHIP(100),
    DAILY_EARNINGS(101),
    ;

    public final int id;

    NotificationType(int id) {
        this.id = id;
    }
}
