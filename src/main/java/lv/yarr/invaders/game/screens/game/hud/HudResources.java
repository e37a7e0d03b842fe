/*
 * Assembles the HUD skin: four bold fonts rendered from one TrueType file, the HUD atlas, the
 * shared main atlas's regions under a 'main.' prefix, and two particle effects, followed by a JSON
 * style file that refers to them by name. Everything must be added before skin.load, because
 * styles resolve names already present in the skin. Fonts are also switched to markup mode after
 * loading. Disposing releases the skin, the only entry in the disposable array.
 */
package lv.yarr.invaders.game.screens.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.common.graphics.ParticleEffectX;
import com.github.czyzby.kiwi.util.gdx.collection.disposable.DisposableArray;

import lv.yarr.invaders.game.InvadersGame;

/*package*/ class HudResources implements Disposable {

    /**
     * Holds the skin for disposal; Skin.dispose releases its own atlas and every disposable
     * resource added to it, such as the generated fonts.
     */
    private final DisposableArray disposables = new DisposableArray(true, 32);

    /**
     * Package-private so GameHud can hand it to the LML parser builder.
     */
    final Skin skin;

    public HudResources() {
        FreeTypeFontGenerator fontGeneratorBold;
        fontGeneratorBold = new FreeTypeFontGenerator(Gdx.files.internal("ttf-fonts/dosis_bold.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter fontParamsBoldHuge = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Sizes 80, 54, 40 and 32 pixels give the huge, large, medium and small styles, all with
        // the same filtering and full hinting.
        fontParamsBoldHuge.size = 80;
        fontParamsBoldHuge.renderCount = 1;
        fontParamsBoldHuge.gamma = 1f;
        fontParamsBoldHuge.hinting = FreeTypeFontGenerator.Hinting.Full;
        fontParamsBoldHuge.minFilter = Texture.TextureFilter.Linear;
        fontParamsBoldHuge.magFilter = Texture.TextureFilter.Linear;
        // Negative spaceY tightens line spacing for multi-line text; the large size keeps the
        // default spacing.
        fontParamsBoldHuge.spaceY = -24;

        FreeTypeFontGenerator.FreeTypeFontParameter fontParamsBoldLarge = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParamsBoldLarge.size = 54;
        fontParamsBoldLarge.renderCount = 1;
        fontParamsBoldLarge.gamma = 1f;
        fontParamsBoldLarge.hinting = FreeTypeFontGenerator.Hinting.Full;
        fontParamsBoldLarge.minFilter = Texture.TextureFilter.Linear;
        fontParamsBoldLarge.magFilter = Texture.TextureFilter.Linear;

        FreeTypeFontGenerator.FreeTypeFontParameter fontParamsBoldMedium = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParamsBoldMedium.size = 40;
        fontParamsBoldMedium.renderCount = 1;
        fontParamsBoldMedium.gamma = 1f;
        fontParamsBoldMedium.hinting = FreeTypeFontGenerator.Hinting.Full;
        fontParamsBoldMedium.minFilter = Texture.TextureFilter.Linear;
        fontParamsBoldMedium.magFilter = Texture.TextureFilter.Linear;
        fontParamsBoldMedium.spaceY = -12;

        FreeTypeFontGenerator.FreeTypeFontParameter fontParamsBoldSmall = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fontParamsBoldSmall.size = 32;
        fontParamsBoldSmall.renderCount = 1;
        fontParamsBoldSmall.gamma = 1f;
        fontParamsBoldSmall.hinting = FreeTypeFontGenerator.Hinting.Full;
        fontParamsBoldSmall.minFilter = Texture.TextureFilter.Linear;
        fontParamsBoldSmall.magFilter = Texture.TextureFilter.Linear;
        fontParamsBoldSmall.spaceY = -9;

        TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("atlases/game_hud.atlas"));
        // Building the skin from this atlas makes each HUD region available under its atlas name,
        // and the skin takes over disposal of the atlas.
        skin = new Skin(atlas);
        skin.add("bold-huge", fontGeneratorBold.generateFont(fontParamsBoldHuge), BitmapFont.class);
        skin.add("bold-large", fontGeneratorBold.generateFont(fontParamsBoldLarge), BitmapFont.class);
        skin.add("bold-medium", fontGeneratorBold.generateFont(fontParamsBoldMedium), BitmapFont.class);
        skin.add("bold-small", fontGeneratorBold.generateFont(fontParamsBoldSmall), BitmapFont.class);
        // The generator is needed only while the four fonts are rendered, so it is freed right
        // after.
        fontGeneratorBold.dispose();

        // The main atlas comes from the game's shared atlas store, so only its regions are copied
        // in and the atlas itself is neither added to the skin nor disposed here.
        TextureAtlas mainAtlas = InvadersGame.inst().atlases.getAtlas("main");
        mergeAtlasRegions(mainAtlas, "main.");

        // Effects take their images from the HUD atlas and are registered under the path given, so
        // 'hud/level_up_stars' loads effects/hud/level_up_stars.pe and is found by that same name.
        loadParticleEffect(atlas, "hud/level_up_stars");
        loadParticleEffect(atlas, "hud/boss_rally_collect_ready");

        // Loaded last so style definitions can reference the fonts, regions and effects added
        // above.
        skin.load(Gdx.files.internal("skins/game_hud.json"));
        // Turns on color markup for every font in the skin, including any the JSON defines, so
        // labels can use inline color tags.
        for (BitmapFont font : skin.getAll(BitmapFont.class).values()) {
            BitmapFont.BitmapFontData fontData = font.getData();
            fontData.markupEnabled = true;
        }

        disposables.add(skin);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    private void mergeAtlasRegions(TextureAtlas atlas, String prefix) {
        Array<TextureAtlas.AtlasRegion> regions = atlas.getRegions();
        for (int i = 0, n = regions.size; i < n; i++) {
            TextureAtlas.AtlasRegion region = regions.get(i);
            String name = region.name;
            // A null or empty prefix leaves names unchanged; with 'main.' a region named 'coin'
            // becomes 'main.coin'.
            if (prefix != null && prefix.length() > 0) {
                name = prefix + name;
            }
            // Adding a TextureRegion under a name already in the skin replaces that earlier entry.
            skin.add(name, region, TextureRegion.class);
        }
    }

    private void loadParticleEffect(TextureAtlas atlas, String fileName) {
        ParticleEffectX effect = new ParticleEffectX();
        effect.load(Gdx.files.internal("effects/" + fileName + ".pe"), atlas);
        skin.add(fileName, effect);
    }
}
