package com.soldatix.common;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.ObjectIntMap;

/**
 * An {@link InputMultiplexer} that keeps its processors ordered by priority: a higher priority is
 * called earlier, equal priorities keep the insertion order. The first processor that returns
 * true stops the event.
 */
public class PrioritizedInputMultiplexer extends InputMultiplexer {

    /**
     * Priority of each processor added here. Processors inserted through the parent's index-based
     * method have no entry and count as 0.
     */
    private final ObjectIntMap<InputProcessor> priorities = new ObjectIntMap<>();
    /**
     * MAX_VALUE lets every pointer through until this is set.
     */
    private int maxPointers = Integer.MAX_VALUE;

    @Override
    public void addProcessor(InputProcessor processor) {
        addProcessor(processor, 0);
    }

    public void addProcessor(InputProcessor processor, int priority) {
        // Goes after every processor of the same or a higher priority.
        int index = 0;
        // For example, with priorities [5, 0, 0] a new 0 goes to index 3 and a new 1 goes to index
        // 1.
        while (index < getProcessors().size && priorities.get(getProcessors().get(index), 0) >= priority) {
            index++;
        }
        priorities.put(processor, priority);
        addProcessor(index, processor);
    }

    @Override
    public void removeProcessor(InputProcessor processor) {
        super.removeProcessor(processor);
        priorities.remove(processor, 0);
    }

    @Override
    public void clear() {
        super.clear();
        priorities.clear();
    }

    /** Touches from pointers with an index of maxPointers or above are not handed on. */
    public void setMaxPointers(int maxPointers) {
        this.maxPointers = maxPointers;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Reported as unhandled. For example, maxPointers 1 lets only the first finger through.
        if (pointer >= maxPointers) return false;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer >= maxPointers) return false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer >= maxPointers) return false;
        return super.touchDragged(screenX, screenY, pointer);
    }
}
