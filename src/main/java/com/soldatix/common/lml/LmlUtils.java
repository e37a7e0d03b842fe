package com.soldatix.common.lml;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainerWrapper;

public final class LmlUtils {

    private LmlUtils() {
    }

    /**
     * Same as {@link #parseLmlTemplate(LmlParser, LmlView, boolean, FileHandle)} with the view's
     * actions registered.
     */
    public static <T extends Actor> T parseLmlTemplate(LmlParser parser, LmlView view, FileHandle lmlFile) {
        return parseLmlTemplate(parser, view, true, lmlFile);
    }

    /**
     * Parses a template with a single root actor, fills the view's {@code @LmlActor} fields and
     * returns the root, detached from any stage.
     *
     * @param registerActions if true, the view (an ActionContainer) is registered under its view
     *                        ID for this parse only. Actions are bound while parsing, so views of
     *                        one class sharing an ID each get their own template's actions.
     *                        If false, only the containers registered beforehand are used.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Actor> T parseLmlTemplate(LmlParser parser, LmlView view, boolean registerActions, FileHandle lmlFile) {
        LmlData data = parser.getData();
        String viewId = view.getViewId();
        // createView() removes whatever is registered under the view ID, so it is put back after.
        ActionContainerWrapper registered = data.getActionContainer(viewId);

        Array<Actor> actors;
        if (registerActions) {
            actors = parser.createView(view, lmlFile);
        } else {
            // The cast requires a CommonLmlParser, such as one built by CommonLmlParserBuilder.
            // Any other parser throws ClassCastException.
            actors = parser.parseTemplate(lmlFile);
            ((CommonLmlParser) parser).processLmlFieldAnnotations(view);
        }

        // Null when nothing was registered beforehand, so the view ID stays unregistered after
        // this parse.
        if (registered != null) {
            data.addActionContainer(viewId, registered.getActionContainer());
        }
        // createView() appends the roots to the view's stage; the callers place the root themselves.
        for (int i = 0; i < actors.size; i++) {
            actors.get(i).remove();
        }
        // first() throws if the template yields no actor. A wrong T fails at the caller's
        // assignment.
        return (T) actors.first();
    }
}
