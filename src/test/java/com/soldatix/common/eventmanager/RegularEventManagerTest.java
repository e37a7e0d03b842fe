package com.soldatix.common.eventmanager;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.lang.reflect.Proxy;

import lv.yarr.invaders.game.events.CloseIncomeReportsEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.tutorial.ControlsTutorialPartHandler;
import lv.yarr.invaders.game.screens.game.controllers.tutorial.TutorialPartHandler;
import lv.yarr.invaders.game.screens.game.events.GameInputEvent;
import lv.yarr.invaders.game.screens.game.events.ShowTutorialEvent;

public class RegularEventManagerTest {

    private final RegularEventManager events = new RegularEventManager();
    private final Array<String> log = new Array<>();

    /** Logs every event it gets. */
    private final EventHandler recorder = new EventHandler() {
        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof GameInputEvent) log.add("input " + ((GameInputEvent) event).getType());
            else if (event instanceof ShowTutorialEvent) log.add("tutorial " + ((ShowTutorialEvent) event).getPart());
            else log.add(event.getClass().getSimpleName());
        }
    };

    @Test
    public void tutorialPartShowsOnceAndLeavesTheOtherHandlersInPlace() {
        final int[] completed = {0};
        ControlsTutorialPartHandler tutorial = new ControlsTutorialPartHandler(new TutorialPartHandler.Listener() {
            @Override
            public GameContext getCtx() {
                return contextOf(events);
            }

            @Override
            public void partCompleted(TutorialPartHandler handler) {
                completed[0]++;
            }
        });
        tutorial.init();
        events.addHandler(recorder, GameInputEvent.class, ShowTutorialEvent.class);
        // Neither a repeated registration nor removing a stranger changes the delivery.
        events.addHandler(recorder, GameInputEvent.class);
        events.removeHandler(new EventHandler() {
            @Override
            public void handle(EventInfo event, EventParams params) {
            }
        });

        GameInputEvent.dispatch(events, GameInputEvent.Type.TOUCH_DOWN);
        assertEquals(0, completed[0]);

        // The tutorial handler removes itself and dispatches ShowTutorialEvent from inside the
        // input dispatch; the recorder, registered after it, still gets the input event.
        GameInputEvent.dispatch(events, GameInputEvent.Type.TOUCH_UP);
        GameInputEvent.dispatch(events, GameInputEvent.Type.TOUCH_UP);
        CloseIncomeReportsEvent.dispatch(events);

        assertEquals(1, completed[0]);
        assertEquals(Array.with("input TOUCH_DOWN", "tutorial CONTROLS", "input TOUCH_UP", "input TOUCH_UP"), log);
    }

    @Test
    public void handlerAddedDuringDispatchGetsOnlyLaterEvents() {
        EventHandler adder = new EventHandler() {
            @Override
            public void handle(EventInfo event, EventParams params) {
                events.addHandler(recorder, CloseIncomeReportsEvent.class);
            }
        };
        events.addHandler(adder, CloseIncomeReportsEvent.class);

        CloseIncomeReportsEvent.dispatch(events);
        assertEquals(0, log.size);
        CloseIncomeReportsEvent.dispatch(events);
        assertEquals(Array.with("CloseIncomeReportsEvent"), log);

        // A handler removed by an earlier one during a dispatch is not called any more.
        events.removeHandler(adder);
        events.removeHandler(recorder);
        events.addHandler(new EventHandler() {
            @Override
            public void handle(EventInfo event, EventParams params) {
                events.removeHandler(recorder);
            }
        }, CloseIncomeReportsEvent.class);
        events.addHandler(recorder, CloseIncomeReportsEvent.class);
        CloseIncomeReportsEvent.dispatch(events);
        assertEquals(1, log.size);
    }

    private static GameContext contextOf(final EventManager events) {
        return (GameContext) Proxy.newProxyInstance(GameContext.class.getClassLoader(),
                new Class<?>[]{GameContext.class},
                (proxy, method, args) -> method.getName().equals("getEvents") ? events : null);
    }
}
