/*
 * Supplies attachments to a spine skeleton reader, taking textures from a scene2d Skin instead of
 * a texture atlas. Region and mesh attachments get the Skin region named by the attachment path.
 * The other four kinds need no texture and are created bare, so the skeleton reader fills in their
 * data afterwards.
 */
package com.soldatix.common.spine;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.ClippingAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.PathAttachment;
import com.esotericsoftware.spine.attachments.PointAttachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;

/**
 * Like spine's AtlasAttachmentLoader, but region and mesh paths are looked up as regions of a
 * scene2d {@link Skin}. A missing region throws.
 */
public class SkinAttachmentLoader implements AttachmentLoader {

    /**
     * Source of every texture region; the spine skin passed to each method is not used.
     */
    private final Skin skin;

    public SkinAttachmentLoader(Skin skin) {
        this.skin = skin;
    }

    @Override
    public RegionAttachment newRegionAttachment(com.esotericsoftware.spine.Skin spineSkin, String name, String path) {
        RegionAttachment attachment = new RegionAttachment(name);
        attachment.setRegion(skin.getRegion(path));
        return attachment;
    }

    @Override
    public MeshAttachment newMeshAttachment(com.esotericsoftware.spine.Skin spineSkin, String name, String path) {
        MeshAttachment attachment = new MeshAttachment(name);
        // Only the region is set here; the skeleton reader fills in the mesh vertices and
        // triangles afterwards.
        attachment.setRegion(skin.getRegion(path));
        return attachment;
    }

    @Override
    public BoundingBoxAttachment newBoundingBoxAttachment(com.esotericsoftware.spine.Skin spineSkin, String name) {
        return new BoundingBoxAttachment(name);
    }

    @Override
    public ClippingAttachment newClippingAttachment(com.esotericsoftware.spine.Skin spineSkin, String name) {
        return new ClippingAttachment(name);
    }

    @Override
    public PathAttachment newPathAttachment(com.esotericsoftware.spine.Skin spineSkin, String name) {
        return new PathAttachment(name);
    }

    @Override
    public PointAttachment newPointAttachment(com.esotericsoftware.spine.Skin spineSkin, String name) {
        return new PointAttachment(name);
    }
}
