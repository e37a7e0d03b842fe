/*
 * Lets LML templates create a HoleFillActor under the "holeFill" tag name that CommonLmlSyntax
 * registers. The provider builds one tag per occurrence, and the tag builds the actor from the
 * skin and style name held by the actor builder. As a non-parental tag it takes no child tags.
 */
package com.soldatix.common.lml.tags;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.AbstractNonParentalActorLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;
import com.soldatix.common.scene2d.HoleFillActor;

/**
 * Creates a {@link HoleFillActor} with the skin's {@link HoleFillActor.Style} of the LML style name.
 */
public class HoleFillLmlTag extends AbstractNonParentalActorLmlTag {

    public HoleFillLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Actor getNewInstanceOfActor(LmlActorBuilder builder) {
        // The skin and style name come from the tag's attributes, with the parser's defaults where
        // none are given.
        return new HoleFillActor(getSkin(builder), builder.getStyleName());
    }

    public static class TagProvider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            // A new tag for each occurrence, since each holds its own raw data and parent.
            return new HoleFillLmlTag(parser, parentTag, rawTagData);
        }
    }
}
