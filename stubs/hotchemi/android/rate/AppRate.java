// Stand-in for android-rate's hotchemi.android.rate.AppRate (served only as an AAR with its own R):
// it shows a framework AlertDialog with the given title, message and button texts; "rate now" opens
// the store page. As in the library, the "later" button shows only if enabled, and the negative
// button keeps the library's default text.
package hotchemi.android.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class AppRate {
    private static final AppRate instance = new AppRate();

    private boolean showLaterButton = true;
    private int titleResId;
    private int messageResId;
    private int textRateNowResId;
    private int textLaterResId;

    public static AppRate with(Context context) {
        return instance;
    }

    public AppRate setShowLaterButton(boolean show) {
        showLaterButton = show;
        return this;
    }

    public AppRate setTitle(int resId) {
        titleResId = resId;
        return this;
    }

    public AppRate setMessage(int resId) {
        messageResId = resId;
        return this;
    }

    public AppRate setTextRateNow(int resId) {
        textRateNowResId = resId;
        return this;
    }

    public AppRate setTextLater(int resId) {
        textLaterResId = resId;
        return this;
    }

    public void showRateDialog(final Activity activity) {
        // Unset texts stay id 0 here, which Resources cannot resolve; the library defaults them to
        // its own strings.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleResId)
                .setMessage(messageResId)
                .setPositiveButton(textRateNowResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("No, Thanks", null);
        if (showLaterButton) {
            builder.setNeutralButton(textLaterResId, null);
        }
        builder.show();
    }
}
