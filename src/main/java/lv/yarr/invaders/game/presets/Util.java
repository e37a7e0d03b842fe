/*
 * Static helpers for picking a random element, a loose numeric comparison and formatting a count
 * of seconds as text.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Util {

    private static final StringBuilder sb = new StringBuilder();

    public static String randomItem(String... strs) {
        // A new Random is made per call; an empty argument list makes nextInt throw
        // IllegalArgumentException.
        Random gen = new Random();
        int rand = gen.nextInt(strs.length);
        return strs[rand];
    }

    public static Integer randomInt(Integer... values) {
        Random gen = new Random();
        int rand = gen.nextInt(values.length);
        return values[rand];
    }

    public static boolean almostEqual(double v1, double v2) {
        // Values less than 10 apart count as equal, e.g. 100 and 109.9 but not 100 and 110.
        if (Math.abs(v1 - v2) < 10) {
            return true;
        }

        return false;
    }

    public static String formatTimeWithoutSpaces(int seconds) {
        // Strips all whitespace, so 3725 becomes "1h2m5s".
        return formatTime(seconds).replaceAll("\\s","");
    }

    /**
     * Zero parts are skipped, so 3725 gives "1h 2m 5s" and 3600 gives "1h"; negative input clamps
     * every part to zero and yields "0s". The shared builder is cleared and reused on each call.
     */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds - hours * 3600) / 60;
        int secondsOnly = (seconds - hours * 3600 - minutes * 60);

        hours = MathUtils.clamp(hours, 0, Integer.MAX_VALUE);
        minutes = MathUtils.clamp(minutes, 0, Integer.MAX_VALUE);
        secondsOnly = MathUtils.clamp(secondsOnly, 0, Integer.MAX_VALUE);

        sb.setLength(0);

        if (hours > 0) {
            sb.append(hours).append("h ");
        }

        if (minutes > 0) {
            sb.append(minutes).append("m ");
        }

        if (secondsOnly > 0) {
            sb.append(secondsOnly).append("s ");
        }

        if (sb.length() == 0) {
            sb.append("0s");
        } else {
            // remove last space ' ' character
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
}
