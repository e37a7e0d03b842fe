package com.soldatix.common.lml;

import com.github.czyzby.lml.parser.impl.DefaultLmlSyntax;
import com.soldatix.common.lml.tags.HoleFillLmlTag;
import com.soldatix.common.lml.tags.InputDelegatePaneLmlTag;
import com.soldatix.common.lml.tags.ParticleEffectLmlTag;
import com.soldatix.common.lml.tags.ShrinkContainerLmlTag;
import com.soldatix.common.lml.tags.SkeletonGroupLmlTag;

/**
 * The default LML syntax plus the tags of the common scene2d widgets.
 * Registration runs from the super constructor, so subclasses must not rely on their own fields.
 */
public class CommonLmlSyntax extends DefaultLmlSyntax {

    @Override
    protected void registerActorTags() {
        // Super first, so the default tags are registered before these.
        super.registerActorTags();
        // The second argument is the tag name written in LML templates.
        addTagProvider(new ParticleEffectLmlTag.TagProvider(), "particleEffect");
        addTagProvider(new SkeletonGroupLmlTag.TagProvider(), "skeletonGroup");
        addTagProvider(new HoleFillLmlTag.TagProvider(), "holeFill");
        addTagProvider(new InputDelegatePaneLmlTag.TagProvider(), "inputDelegatePane");
        addTagProvider(new ShrinkContainerLmlTag.TagProvider(), "shrinkContainer");
    }

    @Override
    protected void registerAttributes() {
        super.registerAttributes();
        // Applies only where the tag's actor is a SkeletonGroup, per the attribute's handled type.
        addAttributeProcessor(new SkeletonGroupLmlTag.AnimationLmlAttribute(), "animation");
    }
}
