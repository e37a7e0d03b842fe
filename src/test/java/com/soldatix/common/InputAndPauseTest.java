package com.soldatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class InputAndPauseTest {

    private final Array<String> calls = new Array<>();

    private InputProcessor processor(final String name, final boolean consumes) {
        return new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                calls.add(name);
                return consumes;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                calls.add(name);
                return consumes;
            }
        };
    }

    @Test
    public void higherPriorityFirstEqualInInsertionOrderFirstTrueStops() {
        PrioritizedInputMultiplexer input = new PrioritizedInputMultiplexer();
        // As InvadersGame and GameScreen add them: the debug keys last, the overlays first.
        input.addProcessor(processor("debug", true), Integer.MIN_VALUE + 1);
        input.addProcessor(processor("world", false));
        input.addProcessor(processor("overlay", false), 1000);
        InputProcessor game = processor("game", true);
        input.addProcessor(game);

        assertTrue(input.keyDown(0));
        assertEquals(Array.with("overlay", "world", "game"), calls);

        calls.clear();
        input.removeProcessor(game);
        input.keyDown(0);
        assertEquals(Array.with("overlay", "world", "debug"), calls);

        // No pointer limit by default; with one pointer, a second finger is not handed on.
        calls.clear();
        input.touchDown(0, 0, 3, 0);
        input.setMaxPointers(1);
        assertFalse(input.touchDown(0, 0, 1, 0));
        assertEquals(3, calls.size);

        input.clear();
        assertFalse(input.keyDown(0));
    }

    @Test
    public void pauseLastsWhileAnyKeyIsHeld() {
        PauseManager pause = new PauseManager();
        assertEquals(0.5f, pause.affect(0.5f), 0f);

        pause.holdPause("GdprOverlay");
        pause.holdPause("TutorialNode1");
        pause.releasePause("GdprOverlay");
        assertEquals(0f, pause.affect(0.5f), 0f);
        pause.releasePause("TutorialNode1");
        assertEquals(0.5f, pause.affect(0.5f), 0f);

        pause.holdPause("InvadersGame");
        pause.releaseAll();
        assertEquals(0.5f, pause.affect(0.5f), 0f);
    }
}
