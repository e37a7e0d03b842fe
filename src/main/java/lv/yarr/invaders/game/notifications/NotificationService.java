/*
 * Contract for platform notifications: checking and requesting push permission, clearing local
 * notifications, and showing one from a millisecond value, a text and a type.
 */
package lv.yarr.invaders.game.notifications;

public interface NotificationService {
    String APP_TITLE = "Idle Invaders";

    boolean hasPushPermissions();
    void askForPermission();
    void clearLocalNotifications();
    void showNotification(long milliseconds, String text, NotificationType type);
}
