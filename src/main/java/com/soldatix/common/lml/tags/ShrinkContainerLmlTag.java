/*
 * Maps the "shrinkContainer" tag name to a ShrinkContainer. It reuses ContainerLmlTag's handling
 * of the single child and of the container attributes, so only the created instance differs.
 * CommonLmlSyntax registers the provider, which builds one tag per occurrence.
 */
package com.soldatix.common.lml.tags;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.actor.ContainerLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;
import com.soldatix.common.scene2d.ShrinkContainer;

/**
 * A container tag (same child rule and attributes) that creates a {@link ShrinkContainer}.
 */
public class ShrinkContainerLmlTag extends ContainerLmlTag {

    public ShrinkContainerLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Actor getNewInstanceOfActor(LmlActorBuilder builder) {
        // Created empty; the inherited container handling adds the template's child afterwards.
        return new ShrinkContainer<Actor>();
    }

    public static class TagProvider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            return new ShrinkContainerLmlTag(parser, parentTag, rawTagData);
        }
    }
}
