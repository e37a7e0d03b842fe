package lv.yarr.invaders.game.controllers;

import lv.yarr.invaders.game.entities.GameEvent;

/**
 * registerEvent loads a type and arguments into one reused Event and passes it straight to the
 * subclass's processEvent. The next registerEvent call overwrites that Event and its argument
 * array.
 */
public abstract class EventHandler {

    private final Event tmpEvent = new Event(null);

    public void registerEvent(GameEvent.EventType type, Object... args) {
        tmpEvent.setType(type);
        tmpEvent.setArguments(args);
        processEvent(tmpEvent);
    }

    public abstract void processEvent(Event event);

    public static class Event {
        public GameEvent.EventType type;
        public Object[] args;

        public Event(GameEvent.EventType type, Object... args) {
            this.type = type;
            this.args = args;
        }

        @SuppressWarnings("unchecked")
        public <T> T getArgument(int index) {
            // The cast is unchecked, so a wrong type argument only fails with ClassCastException
            // where the caller uses the result.
            return (T) args[index];
        }

        public void setType(GameEvent.EventType type) {
            this.type = type;
        }

        public void setArguments(Object[] args) {
            this.args = args;
        }
    }
}
