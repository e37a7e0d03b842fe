/*
 * Creates FreeType-rendered bitmap fonts through an AssetManager and caches one font per typeface
 * and pixel size. The constructor registers FreeType loaders on the manager, so asset names ending
 * in .ttf are generated from a font file rather than read directly. getFont builds an asset name,
 * loads it synchronously if needed and returns it, and createLabel wraps the result in a centred
 * Label.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import lv.yarr.invaders.game.Constants;

public class FontManager {

    public static final String ENGLISH_CHARACTERS =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,:;_¡!¿?\"'+-*/()[]={}";

    public static final String RUSSIAN_CHARACTERS =
        "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯабвгдеёжзийклмнопрстуфхцчшщъыьэюя1234567890.,:;_¡!¿?\"'+-*/()[]={}";

    public static final String CHINESE_CHARACTERS = "\u4e8c\u4e09\u4e94\u56db\u5173\u5361\u9009\u62e9\u7b2c\u4e00\u6218\u8fd4\u56de\u5927\u672c\u8425\u65b0\u7684\u6e38\u620f\u51a4\u5bb6\u8def\u7a84\u5fa1\u5821\u5947\u5175\u5175\u884c\u9669\u62db\u9501\u5b9a\u654c\u8425\u7ecf\u5178\u7ecf\u5178\u78be\u788e\u4ed6\u4eec\uff01\u8230\u6bc1\u4eba\u4ea1\u517d\u5230\u64d2\u6765\u5168\u79cd\u7279\u8bad\u626b\u96f7\u65e0\u53cc\u6467\u6bc1\u654c\u8425\u8fdb\u9000\u4e24\u96be\u6fc0\u6218\u8ff7\u9014\u6b8a\u6b7b\u51b3\u6218\u65e0\u5e38\u6218\u5c40\u62ef\u6551\u5927\u5175\u745e\u6069\u5355\u5411\u7834\u654c\u4e5d\u5175\u76f8\u63a5\u7ec8\u6b62\u90e8\u7f72\u901a\u8baf\u5236\u80dc\u6700\u7ec8\u51b3\u6218\u6218\u706b\u65e0\u7586\u701a\u6d77\u5de1\u822a\u57c3\u53ca\u5854\u5f71\u5de1\u6d0b\u96be\u8fd4\u9ad8\u5899\u963b\u51fb\u7eb5\u5411\u7a81\u51fb\u6218\u96fe\u6f2b\u5929\u6cd5\u6848\u753b\u5931\u53bb\u80dc\u5229\u91cd\u8bd5\u4e0b\u4e00\u4e2a\u65b0\u6e38\u620f\u8bf1\u9975\u5c0f\u5fc3\u5c0f\u91d1\u5b57\u5854\u5927\u91d1\u5b57\u5854\u5f00\u653e\u9886\u57df\u8154\u5bbd\u5927\u7684\u90a3\u4e2a\u7a7a\u5b57\u6bb5";

    private final AssetManager assetManager;

    public FontManager(AssetManager assetManager) {
        this.assetManager = assetManager;

        // Both loaders share the manager's resolver, so font files are located the same way as
        // other assets. The BitmapFont loader is bound only to the .ttf suffix, so other
        // BitmapFont assets keep the default loader.
        FileHandleResolver fileHandleResolver = assetManager.getFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(fileHandleResolver));
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(fileHandleResolver));
    }

    public BitmapFont getFont(FontType type, int size) {
        //Font file
        String fontName = type.fontName;
        // The name only keys the cache, and the real file comes from params.fontFileName. For
        // example, DIN_CONDENSED at size 32 gives "font_din_condensed_32.ttf", generated from
        // FONTS_RESOURCE_PATH + "din_condensed.ttf".
        String resourceName = "font_" + fontName + "_" + size + ".ttf";

        // Parameters are built only on a cache miss, so a second call with the same type and size
        // returns the font already generated.
        if(!assetManager.isLoaded(resourceName, BitmapFont.class)) {
            FreetypeFontLoader.FreeTypeFontLoaderParameter params = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
            params.fontFileName = Constants.FONTS_RESOURCE_PATH + fontName + ".ttf";
            params.fontParameters.size = size;

            assetManager.load(resourceName, BitmapFont.class, params);
            // Blocks until this font has been generated on the calling thread.
            assetManager.finishLoadingAsset(resourceName);
        }

        return assetManager.get(resourceName, BitmapFont.class);
    }

    public Label createLabel(FontType type, int size, String text) {

        // Each label gets a fresh style, while the font is shared by all labels of the same type
        // and size.
        Label.LabelStyle lStyle = new Label.LabelStyle();
        lStyle.font = getFont(type, size);

        Label label = new Label(text, lStyle);
        label.setAlignment(Align.center);

        return label;
    }

    /**
     * Maps each typeface to the base name of its .ttf file under the fonts path.
     */
    public static enum FontType {
        DIN_CONDENSED("din_condensed")
        ;

        public final String fontName;
        FontType(String fontName) {
            this.fontName = fontName;
        }
    }
}
