/*
 * Loads the GDPR overlay's assets from the overlays/gdpr/ internal folder and builds its Skin. The
 * constructor makes four bitmap fonts from three TrueType faces at two sizes and registers them in
 * the skin under fixed names. It then loads the skin JSON, so styles can refer to those names, and
 * enables color markup on every font. Only the skin is tracked for disposal; disposing a libGDX
 * Skin also frees its atlas and the fonts added to it.
 */
package lv.yarr.invaders.game.overlay.gdpr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Disposable;
import com.github.czyzby.kiwi.util.gdx.collection.disposable.DisposableArray;

public class GdprResources implements FileHandleResolver, Disposable {

    public static final String ASSETS_ROOT = "overlays/gdpr/";

    /**
     * Ordered array with room for 32 items; it holds only the skin.
     */
    private final DisposableArray disposables = new DisposableArray<>(true, 32);

    final Skin skin;

    public GdprResources() {
        // Each generator is needed only while fonts are generated, and all three are disposed
        // right after the skin is loaded.
        FreeTypeFontGenerator fgBook = new FreeTypeFontGenerator(resolve("dosis-book.ttf"));
        FreeTypeFontGenerator fgSemibold = new FreeTypeFontGenerator(resolve("dosis-semibold.ttf"));
        FreeTypeFontGenerator fgBold = new FreeTypeFontGenerator(resolve("dosis-bold.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter fpLarge = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Large text is 68 px and medium is 52 px; both use one render pass, neutral gamma, full
        // hinting and linear filtering.
        fpLarge.size = 68;
        fpLarge.renderCount = 1;
        fpLarge.gamma = 1f;
        fpLarge.hinting = FreeTypeFontGenerator.Hinting.Full;
        fpLarge.minFilter = Texture.TextureFilter.Linear;
        fpLarge.magFilter = Texture.TextureFilter.Linear;

        FreeTypeFontGenerator.FreeTypeFontParameter fpMedium = new FreeTypeFontGenerator.FreeTypeFontParameter();
        fpMedium.size = 52;
        fpMedium.renderCount = 1;
        fpMedium.gamma = 1f;
        fpMedium.hinting = FreeTypeFontGenerator.Hinting.Full;
        fpMedium.minFilter = Texture.TextureFilter.Linear;
        fpMedium.magFilter = Texture.TextureFilter.Linear;

        TextureAtlas atlas = new TextureAtlas(resolve("skin.atlas"));
        skin = new Skin(atlas);
        // Fonts are added before skin.load so that styles in skin.json can reference them by these
        // names.
        skin.add("bold-large", fgBold.generateFont(fpLarge), BitmapFont.class);
        skin.add("bold-medium", fgBold.generateFont(fpMedium), BitmapFont.class);
        skin.add("semibold-medium", fgSemibold.generateFont(fpMedium), BitmapFont.class);
        skin.add("book-medium", fgBook.generateFont(fpMedium), BitmapFont.class);
        skin.load(resolve("skin.json"));

        fgBook.dispose();
        fgSemibold.dispose();
        fgBold.dispose();

        // Enable markup support for fonts.
        for (BitmapFont bitmapFont : skin.getAll(BitmapFont.class).values()) {
            // Markup lets labels change text color inline with square-bracket color tags.
            BitmapFont.BitmapFontData fontData = bitmapFont.getData();
            fontData.markupEnabled = true;
        }

        // Add disposables.
        disposables.add(skin);
    }

    @Override
    public void dispose() {
        // Disposes everything in the array, which here means the skin together with its atlas and
        // fonts.
        disposables.dispose();
    }

    @Override
    public FileHandle resolve(String fileName) {
        // Example: resolve("skin.json") returns the internal file overlays/gdpr/skin.json.
        return Gdx.files.internal(ASSETS_ROOT + fileName);
    }
}
