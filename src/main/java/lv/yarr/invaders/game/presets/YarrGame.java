/*
 * Base libGDX game that builds shared services in create and releases them in dispose; subclasses
 * supply the preferences name through getAppName and reach the services through the public fields.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;

import de.tomgrill.gdxfacebook.core.GDXFacebook;
import de.tomgrill.gdxfacebook.core.GDXFacebookConfig;
import de.tomgrill.gdxfacebook.core.GDXFacebookSystem;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.screens.game.ParticleEffectManager;
import lv.yarr.invaders.game.screens.game.SoundManager;

/** Generic game class that should be subclassed. */
public abstract class YarrGame extends Game {

    public AssetManager assets;
    public FontManager fonts;
    public AtlasManager atlases;
    public ParticleEffectManager particleEffects;
    public Preferences preferences;
    public Settings settings;
    public SoundManager soundManager;
    public VibrationManager vibrationManager;
    public GDXFacebook facebook;

    @Override
    public void create() {
        // The order matters: Settings reads preferences on construction, the font and atlas
        // managers share the asset manager, particle effects need the atlases and vibration needs
        // settings.
        String appName = getAppName();
        preferences = Gdx.app.getPreferences(appName);
        settings = new Settings(preferences);
        assets = new AssetManager();
        fonts = new FontManager(assets);
        atlases = new AtlasManager(assets);
        particleEffects = new ParticleEffectManager(atlases);
        soundManager = new SoundManager();
        vibrationManager = new VibrationManager(settings);

        setupFacebook();
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen; the field is then cleared, and the null check
        // keeps the asset manager from being disposed twice.
        super.dispose();
        screen = null;
        if (assets != null) {
            assets.dispose();
            assets = null;
        }
        particleEffects.dispose();
        soundManager.dispose();
    }

    private void setupFacebook() {
        // Create facebook config
        GDXFacebookConfig config = new GDXFacebookConfig();
        // The app id comes from Constants, and install returns the GDXFacebook instance kept in
        // the public field.
        config.APP_ID = Constants.Integrations.FACEBOOK_APP_ID;

        // Install and initialise the facebook manager
        facebook = GDXFacebookSystem.install(config);
    }

    /** @return a shared preferences name */
    protected abstract String getAppName();
}
