/*
 * Base for model objects that may hold an event manager; subclasses dispatch only after one has
 * been set.
 */
package lv.yarr.invaders.game.model;

import com.soldatix.common.eventmanager.EventManager;

public abstract class ModelElement {
    private EventManager eventManager;

    public void setEventManager(EventManager eventManager) {
        this.eventManager = eventManager;
    }

    protected boolean hasEventManager() {
        return eventManager != null;
    }

    protected EventManager getEventManager() {
        return eventManager;
    }
}
