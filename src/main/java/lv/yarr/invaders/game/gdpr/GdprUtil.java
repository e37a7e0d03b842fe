package lv.yarr.invaders.game.gdpr;

public class GdprUtil {

    /**
     * Used when the ad framework cannot tell whether GDPR applies; answers true so consent is
     * always asked.
     */
    public static boolean isGdprApplicableIfFrameworkCantDecide() {
        return true;
    }
}
