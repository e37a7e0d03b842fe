package com.soldatix.common.spine.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * A Group that animates and draws one skeleton, with its root at the group's position, under
 * its children.
 */
public class SkeletonGroup extends Group {

    private final Skeleton skeleton;
    private final AnimationState animState;
    private final SkeletonRenderer renderer = new SkeletonRenderer();

    public SkeletonGroup(SkeletonData skeletonData) {
        skeleton = new Skeleton(skeletonData);
        // Each group gets its own mix data. Mix times are 0 until set through
        // getAnimState().getData().
        animState = new AnimationState(new AnimationStateData(skeletonData));
    }

    public AnimationState getAnimState() {
        return animState;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    @Override
    public void act(float delta) {
        // Animation listeners are called from here.
        animState.update(delta);
        // Must follow update so the pose matches this frame's track times. Runs before children
        // act.
        animState.apply(skeleton);
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Replaces any colour set on the skeleton. For example, alpha 0.8 under parent alpha 0.5
        // draws at 0.4.
        skeleton.getColor().set(color.r, color.g, color.b, color.a * parentAlpha);
        skeleton.setPosition(getX(), getY());
        // Done here, so bone changes made after act show in this frame.
        skeleton.updateWorldTransform();

        // The renderer sets the slots' blend functions; the batch's own is restored afterwards.
        int blendSrc = batch.getBlendSrcFunc();
        int blendDst = batch.getBlendDstFunc();
        renderer.draw(batch, skeleton);
        batch.setBlendFunction(blendSrc, blendDst);

        // Children draw after the skeleton, so they appear on top.
        super.draw(batch, parentAlpha);
    }
}
