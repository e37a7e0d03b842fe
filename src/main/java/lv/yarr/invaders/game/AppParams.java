/*
 * Mutable launch options handed to InvadersGame: debug defaults to false and the splash screen to
 * shown; AndroidLauncher passes the defaults unchanged.
 */
package lv.yarr.invaders.game;

public class AppParams {
    private boolean debug = false;
    private boolean showSplash = true;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isShowSplash() {
        return showSplash;
    }

    public void setShowSplash(boolean showSplash) {
        this.showSplash = showSplash;
    }
}
