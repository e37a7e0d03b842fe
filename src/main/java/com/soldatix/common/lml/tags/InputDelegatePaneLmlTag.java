/*
 * Lets LML templates place an InputDelegatePane under the "inputDelegatePane" tag name that
 * CommonLmlSyntax registers. The provider makes a new tag for each occurrence, and the tag makes
 * the pane. As a non-parental tag it accepts no child tags, and it reads no skin or style to build
 * the pane.
 */
package com.soldatix.common.lml.tags;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.AbstractNonParentalActorLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;
import com.soldatix.common.scene2d.InputDelegatePane;

/**
 * Creates an {@link InputDelegatePane}; its delegates are added from code.
 */
public class InputDelegatePaneLmlTag extends AbstractNonParentalActorLmlTag {

    public InputDelegatePaneLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Actor getNewInstanceOfActor(LmlActorBuilder builder) {
        return new InputDelegatePane();
    }

    public static class TagProvider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            // Called by the parser for every inputDelegatePane tag it meets.
            return new InputDelegatePaneLmlTag(parser, parentTag, rawTagData);
        }
    }
}
