/*
 * Facade over a libGDX AssetManager for texture atlases stored under a fixed resource path.
 * getAtlas loads an atlas synchronously on first request and returns the managed instance
 * afterwards. Every other helper resolves a named region through it and wraps that region as a
 * drawable, an Image or a nine-patch.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;

import lv.yarr.invaders.game.Constants;

public class AtlasManager {

    private final AssetManager assetManager;

    public AtlasManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * The key is the path constant plus name plus ".atlas"; for example, "ui" gives
     * ATLAS_RESOURCE_PATH + "ui.atlas". finishLoadingAsset blocks until that one atlas is ready,
     * so the first call can stall the calling thread.
     */
    public TextureAtlas getAtlas(String name) {
        final String atlasPath = Constants.ATLAS_RESOURCE_PATH + name + ".atlas";
        if (!assetManager.isLoaded(atlasPath, TextureAtlas.class)) {
            assetManager.load(atlasPath, TextureAtlas.class);
            assetManager.finishLoadingAsset(atlasPath);
        }
        return assetManager.get(atlasPath, TextureAtlas.class);
    }

    public TextureRegion getRegion(String atlas, String region) {
        // findRegion returns null when the atlas has no region with that name.
        return getAtlas(atlas).findRegion(region);
    }

    public TextureRegionDrawable getDrawable(String atlas, String region) {
        return new TextureRegionDrawable(getRegion(atlas, region));
    }

    public Image getImage(String atlas, String region) {
        Image img = new Image(getRegion(atlas, region));
        // Scaling.fit keeps the region's aspect ratio when the Image is laid out at a different
        // size.
        img.setScaling(Scaling.fit);
        return img;
    }

    public Image getNinePatchImage(String atlas, String region, int left, int right, int top, int bottom) {
        return getNinePatchImage(getRegion(atlas, region), left, right, top, bottom);
    }

    public Image getNinePatchImage(TextureRegion textureRegion, int left, int right, int top, int bottom) {
        Image image;
        // When IS_IPAD is set, a plain NinePatch keeps its borders at pixel size. Otherwise
        // ScalableNinePatchImage scales the borders by screen width over a base width of 1080; on
        // a 720-wide screen they draw at 720/1080, about 0.67.
        if (ResolutionHelper.IS_IPAD) {
            NinePatch ninePatch = getNinePatch(textureRegion, left, right, top, bottom);
            image = new Image(ninePatch);
        } else {
            image = new ScalableNinePatchImage(textureRegion, 1080, left, right, top, bottom);
        }
        return image;
    }

    public NinePatchDrawable getNinePatchDrawable(String atlas, String region, int left, int right, int top, int bottom) {
        return getNinePatchDrawable(getRegion(atlas, region), left, right, top, bottom);
    }

    /**
     * Drawables are always plain NinePatch, whatever the value of IS_IPAD.
     */
    public NinePatchDrawable getNinePatchDrawable(TextureRegion textureRegion, int left, int right, int top, int bottom) {
        NinePatch ninePatch = getNinePatch(textureRegion, left, right, top, bottom);
        return new NinePatchDrawable(ninePatch);
    }

    public NinePatch getNinePatch(String atlas, String region, int left, int right, int top, int bottom) {
        TextureRegion atlasRegion = getRegion(atlas, region);
        return getNinePatch(atlasRegion, left, right, top, bottom);
    }

    public NinePatch getNinePatch(TextureRegion textureRegion, int left, int right, int top, int bottom) {
        return new NinePatch(textureRegion, left, right, top, bottom);
    }

    /**
     * Preloads by fetching the atlas and discarding the returned reference.
     */
    public void load(String atlasName) {
        getAtlas(atlasName);
    }
}
