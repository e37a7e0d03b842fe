package lv.yarr.invaders.game.overlay.gdpr.lml.tag;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.AbstractNonParentalActorLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;

import lv.yarr.common.gdpr.scene2d.SwitchBox;

/**
 * Creates a {@link SwitchBox} with the skin's ButtonStyle of the LML style name.
 */
public class SwitchBoxLmlTag extends AbstractNonParentalActorLmlTag {

    public SwitchBoxLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Actor getNewInstanceOfActor(LmlActorBuilder builder) {
        return new SwitchBox(getSkin(builder), builder.getStyleName());
    }

    public static class Provider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            return new SwitchBoxLmlTag(parser, parentTag, rawTagData);
        }
    }
}
