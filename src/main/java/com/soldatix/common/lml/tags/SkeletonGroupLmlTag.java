/*
 * Lets LML templates build a SkeletonGroup under the "skeletonGroup" tag and start its animation
 * with the "animation" attribute; CommonLmlSyntax registers both. The tag looks up SkeletonData in
 * the skin by style name and creates the group, and AbstractGroupLmlTag then adds the actors of
 * the child tags to it. The attribute applies only to SkeletonGroup actors and resolves its value
 * through the parser before setting the animation.
 */
package com.soldatix.common.lml.tags;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.SkeletonData;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.impl.tag.AbstractGroupLmlTag;
import com.github.czyzby.lml.parser.tag.LmlActorBuilder;
import com.github.czyzby.lml.parser.tag.LmlAttribute;
import com.github.czyzby.lml.parser.tag.LmlTag;
import com.github.czyzby.lml.parser.tag.LmlTagProvider;
import com.soldatix.common.spine.scene2d.SkeletonGroup;

/**
 * Creates a {@link SkeletonGroup} from the {@link SkeletonData} kept in the skin under the LML
 * style name. Child tags become the group's children.
 */
public class SkeletonGroupLmlTag extends AbstractGroupLmlTag {

    public SkeletonGroupLmlTag(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
        super(parser, parentTag, rawTagData);
    }

    @Override
    protected Group getNewInstanceOfGroup(LmlActorBuilder builder) {
        // Skin.get throws when nothing is stored under that name, so the style name must name a
        // SkeletonData entry in the skin.
        return new SkeletonGroup(getSkin(builder).get(builder.getStyleName(), SkeletonData.class));
    }

    public static class TagProvider implements LmlTagProvider {
        @Override
        public LmlTag create(LmlParser parser, LmlTag parentTag, StringBuilder rawTagData) {
            return new SkeletonGroupLmlTag(parser, parentTag, rawTagData);
        }
    }

    /**
     * {@code animation="name"}: plays the named animation looped on track 0.
     */
    public static class AnimationLmlAttribute implements LmlAttribute<SkeletonGroup> {
        @Override
        public Class<SkeletonGroup> getHandledType() {
            return SkeletonGroup.class;
        }

        @Override
        public void process(LmlParser parser, LmlTag tag, SkeletonGroup actor, String rawAttributeData) {
            // The value goes through parseString, so it is resolved by the parser against the
            // actor before it is used as the animation name.
            actor.getAnimState().setAnimation(0, parser.parseString(rawAttributeData, actor), true);
        }
    }
}
