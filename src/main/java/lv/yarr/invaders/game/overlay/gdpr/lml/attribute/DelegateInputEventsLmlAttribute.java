/*
 * Implements an LML attribute that forwards input events from any actor to another actor named by
 * ID in the same template. The target is looked up once, when the attribute is processed, and is
 * captured by a listener added to the carrying actor.
 */
package lv.yarr.invaders.game.overlay.gdpr.lml.attribute;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.tag.LmlAttribute;
import com.github.czyzby.lml.parser.tag.LmlTag;

public class DelegateInputEventsLmlAttribute implements LmlAttribute<Actor> {
    @Override
    public Class<Actor> getHandledType() {
        return Actor.class;
    }

    @Override
    public void process(LmlParser parser, LmlTag tag, final Actor actor, String rawAttributeData) {
        String id = parser.parseString(rawAttributeData);
        final Actor targetActor = parser.getActorsMappedByIds().get(id);
        // A missing ID is an error only in strict parsing; otherwise no listener is added and the
        // attribute has no effect.
        if (targetActor == null) {
            parser.throwErrorIfStrict("Cannot find actor for ID: " + id);
        } else {
            actor.addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    if (event instanceof InputEvent) {
                        // Only InputEvent instances are passed on, with capture set to false; the
                        // result of notify on the target becomes this listener's result, and every
                        // other event type returns false.
                        return targetActor.notify(event, false);
                    } else {
                        return false;
                    }
                }
            });
        }
    }
}
