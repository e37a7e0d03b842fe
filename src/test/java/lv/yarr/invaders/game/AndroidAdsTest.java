package lv.yarr.invaders.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.appsflyer.AppsFlyerLib;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.gdpr.GdprUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's ads service with the MoPub stand-in, once the launcher's game has been created as
 * the GL thread creates it (the first onSurfaceChanged), here on the test thread with the headless
 * tests' GL stand-in for the GPU.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class AndroidAdsTest {
    private AndroidLauncher launcher;
    private AdsService ads;
    private RelativeLayout layout;
    private int rewardedLoadedEvents;

    @Before
    public void startGame() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        ads = launcher.getAdsService();
        layout = (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        InvadersGame game = (InvadersGame) launcher.getApplicationListener();
        game.getEventManager().addHandler((event, params) -> rewardedLoadedEvents++, AdRewardedLoadedEvent.class);
        AppsFlyerLib.getInstance().getTrackedEvents().clear();

        // As the GL thread's first surface change: the game's create(), then resize().
        AndroidGraphics graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.setGL20(HeadlessGame.gl());
        graphics.onSurfaceChanged(Mockito.mock(GL10.class), 1080, 1920);
    }

    /** The ad_action events tracked since the last call, as {ad_type, action} maps. */
    private List<Map<String, Object>> newAdEvents() {
        List<Map<String, Object>> events = new ArrayList<>();
        for (AppsFlyerLib.TrackedEvent event : AppsFlyerLib.getInstance().getTrackedEvents()) {
            if (event.name.equals("ad_action")) events.add(event.values);
        }
        AppsFlyerLib.getInstance().getTrackedEvents().clear();
        return events;
    }

    private static Map<String, Object> adEvent(String type, String action) {
        Map<String, Object> event = new HashMap<>();
        event.put("ad_type", type);
        event.put("action", action);
        return event;
    }

    /** Shows a rewarded video through the ads service; returns what its listener was told, in order. */
    private List<String> showRewardedVideo() {
        final List<String> calls = new ArrayList<>();
        ads.showRewardedVideo(new RewardedVideoResultListener() {
            @Override
            public void rewardVideoClosed() {
                calls.add("closed");
            }

            @Override
            public void rewardReceived() {
                calls.add("reward");
            }
        });
        return calls;
    }

    @Test
    public void bannerIsAddedHiddenLoadedAndFollowsShowHide() {
        MoPubView banner = (MoPubView) layout.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
        assertTrue(banner.isLoaded());
        // Hidden when it loaded (no view counted), and still hidden under the first GDPR overlay.
        assertFalse(newAdEvents().contains(adEvent("banner", "view")));
        assertEquals(View.INVISIBLE, banner.getVisibility());

        ads.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.hideBanner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialLoadsShowsAndLoadsAgainAfterDismiss() {
        assertTrue(ads.isInterstitialLoaded());
        newAdEvents();

        ads.showInterstitial();
        assertEquals(Arrays.asList(adEvent("interstitial", "view"), adEvent("interstitial", "request")), newAdEvents());
        assertTrue(ads.isInterstitialLoaded());
    }

    @Test
    public void rewardedVideoLoadsAndShowingRewardsThenCloses() {
        assertEquals(1, rewardedLoadedEvents);
        assertTrue(ads.isRewardedLoaded());

        assertEquals(Arrays.asList("reward", "closed"), showRewardedVideo());
    }

    @Test
    public void aVideoThatFailsToPlayClosesItsListenerAndAnotherIsLoaded() throws Exception {
        Field listenerField = MoPubRewardedVideos.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        MoPubRewardedVideoListener handler = (MoPubRewardedVideoListener) listenerField.get(null);
        // The SDK reports a playback error in place of start, reward and close.
        MoPubRewardedVideos.setRewardedVideoListener((MoPubRewardedVideoListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MoPubRewardedVideoListener.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "onRewardedVideoStarted": handler.onRewardedVideoPlaybackError((String) args[0], null); return null;
                        case "onRewardedVideoCompleted": case "onRewardedVideoClosed": return null;
                        default: return method.invoke(handler, args);
                    }
                }));

        assertEquals(Arrays.asList("closed"), showRewardedVideo());
        assertEquals(2, rewardedLoadedEvents);
        assertTrue(ads.isRewardedLoaded());
    }

    @Test
    public void gdprConsentIsGrantedOrRevokedAndApplicabilityFallsBackToGdprUtil() {
        ads.onGdprSettingChanged(true);
        assertTrue(MoPub.getPersonalInformationManager().canCollectPersonalInformation());
        ads.onGdprSettingChanged(false);
        assertFalse(MoPub.getPersonalInformationManager().canCollectPersonalInformation());

        assertEquals(GdprUtil.isGdprApplicableIfFrameworkCantDecide(), launcher.isGdprApplicable());
    }
}
