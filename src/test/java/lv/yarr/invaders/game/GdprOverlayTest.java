/*
 * Drives the GDPR consent overlay through real taps on its actors and checks three outcomes: the
 * consent passed to the ads and analytics services, the values written to gdpr.xml, and whether
 * the overlay shows again. Each test starts the game without the splash on its own temp
 * preferences folder. The Resolver wraps the desktop services in Mockito mocks that still run
 * them, so calls can be verified. Actors are found by id inside the overlay's stage, which is read
 * as the first input processor of the game's overlays, and every tap is followed by half a second
 * of frames.
 */
package lv.yarr.invaders.game;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import lv.yarr.common.gdpr.scene2d.SwitchBox;
import lv.yarr.invaders.game.external.AnalyticsService;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.screens.game.GameScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

/**
 * The GDPR consent overlay, driven through the game's input processor by tapping
 * the overlay's own buttons and switches.
 */
public class GdprOverlayTest {

    /** Desktop stand-ins with GDPR applicable, whose ads and analytics services record their calls. */
    static class Resolver extends HeadlessGame.Resolver {
        /**
         * delegatesTo forwards each call to the desktop service from the superclass, while Mockito
         * records it for verify.
         */
        final AdsService ads = mock(AdsService.class, delegatesTo(super.getAdsService()));
        final AnalyticsService analytics = mock(AnalyticsService.class, delegatesTo(super.getAnalyticsService()));

        Resolver() {
            // Set in the constructor, so the game already sees GDPR as applicable when it is
            // created.
            gdprApplicable = true;
        }

        @Override
        public AdsService getAdsService() {
            return ads;
        }

        @Override
        public AnalyticsService getAnalyticsService() {
            return analytics;
        }
    }

    /**
     * JUnit makes a new test instance for each method, so each test gets fresh mocks with no calls
     * left over from another test.
     */
    private final Resolver resolver = new Resolver();
    private HeadlessGame game;

    @After
    public void tearDown() {
        if (game != null) game.close();
    }

    @Test
    public void acceptAllOnFirstStartGivesBothConsentsAndIsNotAskedAgain() {
        start(newPrefsDir());
        // Accept all on the intro page closes the overlay in one tap.
        tap("btnIntroAcceptAll");

        assertNull("overlay closed", overlay());
        verify(resolver.ads).onGdprSettingChanged(true);
        verify(resolver.analytics).onGdprSettingChanged(true);
        // first_time_shown and both consents are all stored as true.
        assertStored(true, true);

        // The restart reads the same gdpr.xml, so the stored answer keeps the overlay closed.
        game = game.restart();
        game.seconds(1f);
        assertNull("not shown at the next start", overlay());
    }

    @Test
    public void pagesFollowInTurnAndAnalyticsSwitchTurnsItsConsentOff() {
        start(newPrefsDir());
        tap("btnMoreDetails");
        // Each page replaces the one before it, so the button just tapped is gone.
        assertNull(find("btnMoreDetails"));
        tap("btnChooseOptions");
        assertNull(find("btnChooseOptions"));

        SwitchBox analytics = find("sbxAnalytics");
        SwitchBox targetAds = find("sbxTargetAds");
        // On a first start both switches begin checked on the options page.
        assertTrue(analytics.isChecked() && targetAds.isChecked());
        tap("sbxAnalytics");
        assertFalse(analytics.isChecked());
        assertTrue(targetAds.isChecked());
        tap("btnConfirm");

        assertNull("overlay closed", overlay());
        verify(resolver.ads).onGdprSettingChanged(true);
        // Confirm reports each switch separately: ads true, analytics false.
        verify(resolver.analytics).onGdprSettingChanged(false);
        assertStored(false, true);
    }

    @Test
    public void settingsItemOpensOptionsWithStoredAnswers() {
        // Answers of an earlier start: analytics refused, targeted ads allowed.
        File prefsDir = newPrefsDir();
        // The answers are written straight to the file before start, so the game reads them as
        // left by an earlier run.
        Preferences stored = new HeadlessPreferences(new HeadlessFileHandle(new File(prefsDir, "gdpr.xml"), FileType.Absolute));
        stored.putBoolean("first_time_shown", true).putBoolean("consent_analytics", false).putBoolean("consent_ads", true).flush();
        start(prefsDir);
        assertNull("not shown when answered", overlay());

        openGdprFromSettings();
        // Opened from settings, the overlay starts on the options page, without the intro's
        // details button.
        assertNull("options page only", find("btnMoreDetails"));
        assertFalse(this.<SwitchBox>find("sbxAnalytics").isChecked());
        assertTrue(this.<SwitchBox>find("sbxTargetAds").isChecked());
        tap("sbxTargetAds");
        tap("btnConfirm");

        assertNull("overlay closed", overlay());
        verify(resolver.ads).onGdprSettingChanged(false);
        // Only the changed switch is reported: analytics stays false, and its service gets no call
        // at all.
        verify(resolver.analytics, never()).onGdprSettingChanged(anyBoolean());
        assertStored(false, false);
    }

    @Test
    public void privacyPolicyLinkOpensItsUrl() {
        start(newPrefsDir());
        // Gdx.net is replaced after start, so only calls made from here on reach the mock.
        Gdx.net = mock(Net.class);
        tap("btnMoreDetails");
        tap("lblPrivacyPolicy");

        verify(Gdx.net).openURI("https://example.com/privacy-policy");
        // Opening the link leaves the overlay on its page.
        assertNotNull("overlay stays", find("btnChooseOptions"));
    }

    private void start(File prefsDir) {
        AppParams params = new AppParams();
        params.setShowSplash(false);
        game = new HeadlessGame(resolver, params, prefsDir);
        game.seconds(1f);
    }

    private static File newPrefsDir() {
        try {
            return Files.createTempDirectory("invaders-prefs").toFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The shown GDPR overlay's stage: the only processor of the overlays' input; null when closed. */
    private Stage overlay() {
        Array<InputProcessor> processors = game.game.getOverlays().getInput().getProcessors();
        // An empty processor list means no overlay is shown.
        return processors.size == 0 ? null : (Stage) processors.first();
    }

    private <T extends Actor> T find(String id) {
        return overlay().getRoot().findActor(id);
    }

    /** Taps the overlay's actor of that id, then lets page and overlay animations finish. */
    private void tap(String id) {
        Actor actor = find(id);
        assertNotNull(id, actor);
        game.tap(actor);
        game.seconds(0.5f);
    }

    /** Opens the Settings tab, swipes its item row to the GDPR item and taps it. */
    private void openGdprFromSettings() {
        Stage hud = ((GameScreen) game.game.getScreen()).getHud().getStage();
        game.tap(hud.getRoot().findActor("btnTabSettings"));
        game.seconds(0.5f);
        Actor item = hud.getRoot().findActor("itemGdpr");
        // The swipe starts at 90% of the width (x = 648) and drags 30 px per frame over 20 frames,
        // 600 px left, so the row scrolls with frames between moves as a finger would. The release
        // at x - 600 (48) ends it.
        int x = HeadlessGame.WIDTH * 9 / 10;
        // The item's left-middle point in screen coordinates gives the row's y for the swipe.
        int y = (int) hud.stageToScreenCoordinates(item.localToStageCoordinates(new Vector2(0, item.getHeight() / 2))).y;
        game.input().touchDown(x, y, 0, 0);
        for (int i = 1; i <= 20; i++) {
            game.input().touchDragged(x - 30 * i, y, 0);
            game.frames(1);
        }
        game.input().touchUp(x - 600, y, 0, 0);
        // 1 s lets the row's scroll settle before the item is tapped.
        game.seconds(1f);
        game.tap(item);
        game.seconds(0.5f);
        assertNotNull("overlay shown", overlay());
    }

    /**
     * gdpr.xml is read from disk, so this checks what was flushed and not only what is held in
     * memory.
     */
    private void assertStored(boolean analytics, boolean targetAds) {
        Preferences prefs = game.prefs("gdpr.xml");
        assertTrue(prefs.getBoolean("first_time_shown"));
        assertEquals(analytics, prefs.getBoolean("consent_analytics"));
        assertEquals(targetAds, prefs.getBoolean("consent_ads"));
    }
}
