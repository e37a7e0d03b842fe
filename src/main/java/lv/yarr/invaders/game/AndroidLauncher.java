/*
 * Android entry activity that builds the platform services, starts InvadersGame with itself as the
 * ActionResolver, and hosts the libGDX view inside a RelativeLayout that the ads service also
 * receives. Activity lifecycle callbacks go to the ads service and, for pause, resume and start,
 * to cloud services as well; each resume also clears local notifications. The getters hand those
 * same instances to the game.
 */
package lv.yarr.invaders.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import lv.yarr.invaders.ads.AndroidAdsService;
import lv.yarr.invaders.analytics.AndroidAnalyticsService;
import lv.yarr.invaders.cloud.AndroidCloudServices;
import lv.yarr.invaders.game.external.AnalyticsService;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.notifications.NotificationService;
import lv.yarr.invaders.notifications.AndroidNotificationService;
import lv.yarr.invaders.rate.AppRateHandler;

public class AndroidLauncher extends AndroidApplication implements ActionResolver {
    private AndroidAdsService adsService;
    private AndroidAnalyticsService analyticsService;
    private AndroidCloudServices cloudServices;
    private AndroidNotificationService notificationService;
    private AppRateHandler appRateHandler;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;

        // One layout is shared: the ads service gets it now, and initialize adds the game view to
        // it and makes it the content view.
        final RelativeLayout rl = new RelativeLayout(this);
        // Notifications, ads and analytics exist before InvadersGame is constructed; cloudServices
        // and appRateHandler are assigned only after initialize, so their fields stay null until
        // onCreate reaches them.
        this.notificationService = new AndroidNotificationService(this);
        this.adsService = new AndroidAdsService(this, rl);
        this.analyticsService = new AndroidAnalyticsService(this);

        AppParams params = new AppParams();

        InvadersGame game = new InvadersGame(this, params);
        initialize(game, config, rl);

        this.cloudServices = new AndroidCloudServices(this);
        this.appRateHandler = new AppRateHandler(this);
    }

    private void initialize(InvadersGame game, AndroidApplicationConfiguration config, RelativeLayout rl) {
        // requestWindowFeature must come before setContentView, which Android enforces by throwing
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // initializeForView returns the libGDX rendering view instead of setting it as content, so
        // it can be nested inside rl.
        View view = initializeForView(game, config);
        rl.addView(view);
        setContentView(rl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsService.onPause();
        cloudServices.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsService.onResume();
        cloudServices.onResume();
        notificationService.clearLocalNotifications();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ads service is told about destruction; cloud services get no teardown call
        // here.
        adsService.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        adsService.onStart();
        cloudServices.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adsService.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adsService.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        adsService.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on to cloud services, which hand it to GpgsClient.
        cloudServices.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public CloudServices getCloudServices() {
        return cloudServices;
    }

    @Override
    public AdsService getAdsService() {
        return adsService;
    }

    @Override
    public AnalyticsService getAnalyticsService() {
        return analyticsService;
    }

    @Override
    public NotificationService getNotificationService() {
        return notificationService;
    }

    @Override
    public void rateApp() {
        this.appRateHandler.rateApp(this);
    }

    @Override
    public boolean isGdprApplicable() {
        // Whether GDPR applies is decided by the ads service.
        return adsService.isGDPRApplicable();
    }
}
