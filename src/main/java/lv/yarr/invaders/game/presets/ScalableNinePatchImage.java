/*
 * Draws a texture region as a nine-patch whose borders scale with screen width instead of staying
 * at pixel size. The constructor slices the region once into nine sub-regions from the given
 * insets and fixes a scale of screen width over base width. draw places the four corners at the
 * scaled border size, stretches the edges along one axis and the centre along both to fill the
 * actor's bounds.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Special implementation of a {@link Image} class with a support of
 * 9-patch scaling over a certain presented image.
 * The difference with regular '9-patch' images here is
 * the capacity to scale the border areas relative to the screen width.
 */
public class ScalableNinePatchImage extends Image {

    /**
     * Screen width divided by baseWidth, fixed at construction; a later resize does not change it.
     */
    private float patchScale;

    private TextureRegion topLeft, topCenter, topRight;
    private TextureRegion middleLeft, middleCenter, middleRight;
    private TextureRegion bottomLeft, bottomCenter, bottomRight;

    private int w, h;
    /**
     * Border insets in source pixels, also used for the scaled draw sizes.
     */
    private int left, right, top, bottom;
    private int middleWidth, middleHeight;

    public ScalableNinePatchImage(TextureRegion texture, int baseWidth, int left, int right, int top, int bottom) {
        super();

        this.h = texture.getRegionHeight();
        this.w = texture.getRegionWidth();

        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;

        // Size of the stretchable part in source pixels; for example, a 100x60 region with insets
        // 20, 20, 10, 10 leaves 60x40.
        this.middleWidth = w - left - right;
        this.middleHeight = h - top - bottom;

        // For example, baseWidth 1080 on a 1440-wide screen gives 1.333, so a 20-pixel border
        // draws about 26.67 units wide.
        this.patchScale = (float)Gdx.graphics.getWidth() / (float)baseWidth;

        // Initializing all 9 textures
        // 1st row
        this.topLeft = new TextureRegion(texture, 0, 0, left, top);
        // Slices use coordinates relative to the region, with y counted down from its top, so the
        // top row starts at y=0.
        this.topCenter = new TextureRegion(texture, left, 0, middleWidth, top);
        this.topRight = new TextureRegion(texture, left + middleWidth, 0, right, top);
        // 2nd row
        this.middleLeft = new TextureRegion(texture, 0, top, left, middleHeight);
        this.middleCenter = new TextureRegion(texture, left, top, middleWidth, middleHeight);
        this.middleRight = new TextureRegion(texture, left + middleWidth, top, right, middleHeight);
        // 3rd row
        this.bottomLeft = new TextureRegion(texture, 0, top + middleHeight, left, bottom);
        this.bottomCenter = new TextureRegion(texture, left, top + middleHeight, middleWidth, bottom);
        this.bottomRight = new TextureRegion(texture, left + middleWidth, top + middleHeight, right, bottom);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Alpha is multiplied by parentAlpha, so the image fades together with its parent group.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Border sizes depend only on patchScale, not on the actor's own width or height.
        float xLeft = left * patchScale;
        float xRight = right * patchScale;
        float yTop = top * patchScale;
        float yBottom = bottom * patchScale;

        float xLeftReal = getX();
        // Stage y grows upward, so the top row is placed at getTop minus the scaled top border and
        // the bottom row at getY.
        float xRightReal = getRight() - xRight;
        float yTopReal = getTop() - yTop;
        float yBottomReal = getY();

        float xCenter = getX() + xLeft;
        float yCenter = getY() + yBottom;

        // For example, a width of 300 with scaled side borders of 26.67 each leaves 246.67 for the
        // centre and for the top and bottom edges.
        float widthCenter = getWidth() - xLeft - xRight;
        float heightCenter = getHeight() - yTop - yBottom;

        // Rendering 9-patch image

        // 1st row
        batch.draw(topLeft, xLeftReal, yTopReal, xLeft, yTop);
        // Corners keep their scaled border size, while edge pieces stretch along one axis only.
        batch.draw(topRight, xRightReal, yTopReal, xRight, yTop);
        batch.draw(topCenter, xCenter, yTopReal, widthCenter, yTop);

        // 3rd row
        batch.draw(bottomLeft, xLeftReal, yBottomReal, xLeft, yBottom);
        batch.draw(bottomRight, xRightReal, yBottomReal, xRight, yBottom);
        batch.draw(bottomCenter, xCenter, yBottomReal, widthCenter, yBottom);

        // 2nd row
        batch.draw(middleLeft, xLeftReal, yCenter, xLeft, heightCenter);
        batch.draw(middleRight, xRightReal, yCenter, xRight, heightCenter);
        // Drawn last, the centre fills the space left between all four borders, stretched in both
        // directions.
        batch.draw(middleCenter, xCenter, yCenter, widthCenter, heightCenter);
    }

}
