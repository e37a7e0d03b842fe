/*
 * Creates a ParticleEffectActor for a particle-effect LML tag by looking up a ParticleEffectX in
 * the skin under the tag's style name. The actor wraps the result of cpy() rather than the skin's
 * instance itself. The tag has no children, and the nested TagProvider builds a new tag object
 * from the parser, parent tag and raw tag text.
 */
package com.soldatix.common.lml.tags;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.soldatix.common.graphics.ParticleEffectX;
import com.soldatix.common.scene2d.ParticleEffectActor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.AbstractNonParentalActorLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;

public class ParticleEffectLmlTag extends AbstractNonParentalActorLmlTag {

    public ParticleEffectLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Actor getNewInstanceOfActor(LmlActorBuilder builder) {
        Skin skin = getSkin(builder);
        String styleName = builder.getStyleName();

        // The style name picks which ParticleEffectX entry of the skin is used.
        ParticleEffectX particleEffect = skin.get(styleName, ParticleEffectX.class);
        // Each actor gets the value returned by cpy(), so the instance stored in the skin is not
        // handed out directly.
        return new ParticleEffectActor(particleEffect.cpy());
    }

    public static class TagProvider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            return new ParticleEffectLmlTag(parser, parentTag, rawTagData);
        }
    }

}
