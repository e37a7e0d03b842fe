/*
 * Shows the AppRate library's rating dialog with the app's own strings and no "later" button.
 */
package lv.yarr.invaders.rate;

import android.app.Activity;
import android.content.Context;

import hotchemi.android.rate.AppRate;

import lv.yarr.invaders.game.R;

public class AppRateHandler {

    public AppRateHandler(Context context) {
    }

    public void rateApp(final Activity context) {
        // The dialog must be built on the UI thread, so posting it here lets callers on other
        // threads call rateApp.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppRate.with(context)
                        .setShowLaterButton(false)
                        .setTitle(R.string.rate_app_title)
                        .setMessage(R.string.rate_app_message)
                        .setTextRateNow(R.string.rate_app_ok)
                        .setTextLater(R.string.rate_app_no)
                        .showRateDialog(context);
            }
        });
    }

}
