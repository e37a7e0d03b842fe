/*
 * Turns numbers into short text for display. Values under 1000 print in full, and formatMoney
 * keeps up to two decimals for small amounts. Larger values are divided down to a letter-suffixed
 * form with two, one or no decimals depending on their size.
 */
package lv.yarr.invaders.game.presets;

public abstract class FormattingUtils {

    static final String FORMAT_TWO_DECIMALS = "%.2f";
    static final String FORMAT_ONE_DECIMAL = "%.1f";
    static final String FORMAT_NO_DECIMALS = "%.0f";

	// [1; 2; 3; 4; 5; 6; ...]
    public static String formatRoundNumber(double x) {
        // For example, 999.6 rounds to "1000" here, while 1000.0 goes to collapseRange and prints
        // "1.00k".
        return (x < 1000.0 ? Long.toString(Math.round(x)) : collapseRange(x));
    }

    public static String formatMoney(double x) {
        return collapseRangeExact(x);
    }

	private static String collapseRangeExact(double x) {
		// For example, 5.678 gives "5.68", 56.78 gives "56.8" and 567.8 gives "568". String.format
		// uses the default locale, so the decimal separator may be a comma.
		return (x < 10.0 ? String.format(FORMAT_TWO_DECIMALS, x) :
				(x < 100.0 ? String.format(FORMAT_ONE_DECIMAL, x) :
				(x < 1000.0 ? String.format(FORMAT_NO_DECIMALS, x) : collapseRange(x))));
	}

	// [2; 15; 438; 1.57b; 165t; ...]
	private static String collapseRange(double x) {
		// Checks run from the largest suffix down, so the first match wins. For example, 1.57e9
		// exceeds 9.99999999E+08, is divided by 1e9 and becomes "1.57b".
		return (x > 1.0E+33 ? prettyFormat(x / 1.0E+33, "d") :
                (x > 1.0E+30 ? prettyFormat(x / 1.0E+30, "n") :
                (x > 1.0E+27 ? prettyFormat(x / 1.0E+27, "o") :
				(x > 1.0E+24 ? prettyFormat(x / 1.0E+24, "S") :
				(x > 1.0E+21 ? prettyFormat(x / 1.0E+21, "s") :
                (x > 1.0E+18 ? prettyFormat(x / 1.0E+18, "Q") :
				(x > 9.99999999999999E+14 ? prettyFormat(x / 1.0E+15, "q") :
	            (x > 9.99999999999E+11 ? prettyFormat(x / 1.0E+12, "t") :
				(x > 9.99999999E+08 ? prettyFormat(x / 1.0E+09, "b") :
				(x > 999999.0 ? prettyFormat(x / 1.0E+06, "m") :
				(x > 999.0 ? prettyFormat(x / 1000.0, "k") : String.format(FORMAT_NO_DECIMALS, x))))))))))));
	}

	private static String prettyFormat(double x, String symb) {
		// Picks decimals by magnitude: 165.3 gives "165", 15.7 gives "15.7" and 1.567 gives
		// "1.57", each followed by the suffix.
		return (x > 100.0 ? String.format(FORMAT_NO_DECIMALS, x) + symb :
			(x > 10.0 ? String.format(FORMAT_ONE_DECIMAL, x) + symb : String.format(FORMAT_TWO_DECIMALS, x) + symb));
	}

	public static void main(String[] args) {
		formatMoney(156.0);
		formatMoney(15.0);
		formatMoney(1.0);
	}
}
