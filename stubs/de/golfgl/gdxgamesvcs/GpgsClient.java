// Stand-in for gdx-gamesvcs-android-gpgs' de.golfgl.gdxgamesvcs.GpgsClient (1.0.x API; not served):
// it never signs in. A log in reports a failure to the listener and leaves no session, so scores
// are not submitted and leaderboards are not shown. The rest is core's NoGameServiceClient.
package de.golfgl.gdxgamesvcs;

import android.app.Activity;
import android.content.Intent;

public class GpgsClient extends NoGameServiceClient {

    public GpgsClient initialize(Activity context, boolean enableDriveAPI) {
        return this;
    }

    @Override
    public boolean logIn() {
        if (gsListener != null) {
            gsListener.gsShowErrorToUser(IGameServiceListener.GsErrorType.errorLoginFailed,
                    "Play Games sign-in is not available", null);
        }
        return false;
    }

    @Override
    public boolean resumeSession() {
        return false;
    }

    public boolean onGpgsActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
