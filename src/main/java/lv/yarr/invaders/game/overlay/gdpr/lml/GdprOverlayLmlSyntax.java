/*
 * Extends the common LML syntax with one actor tag, switchBox, and two attributes, openUrlOnClick
 * and delegateInputEvents. Each override calls super first, so every tag and attribute the base
 * syntax registers stays available to templates parsed with it.
 */
package lv.yarr.invaders.game.overlay.gdpr.lml;

import com.soldatix.common.lml.CommonLmlSyntax;

import lv.yarr.invaders.game.overlay.gdpr.lml.attribute.DelegateInputEventsLmlAttribute;
import lv.yarr.invaders.game.overlay.gdpr.lml.attribute.OpenUrlOnClickLmlAttribute;
import lv.yarr.invaders.game.overlay.gdpr.lml.tag.SwitchBoxLmlTag;

public class GdprOverlayLmlSyntax extends CommonLmlSyntax {

    @Override
    protected void registerActorTags() {
        super.registerActorTags();
        addTagProvider(new SwitchBoxLmlTag.Provider(), "switchBox");
    }

    @Override
    protected void registerAttributes() {
        super.registerAttributes();

        addAttributeProcessor(new OpenUrlOnClickLmlAttribute(), "openUrlOnClick");
        addAttributeProcessor(new DelegateInputEventsLmlAttribute(), "delegateInputEvents");
    }
}
