package com.soldatix.common.statequeue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

public class StateQueueManagerTest {

    private final Array<String> log = new Array<>();

    private class Node implements StateQueueNode {
        private final String name;

        Node(String name) {
            this.name = name;
        }

        @Override
        public void beginState(StateQueueManager sqManager) {
            log.add("begin " + name);
        }

        @Override
        public void endState(StateQueueManager sqManager) {
            log.add("end " + name);
        }
    }

    @Test
    public void statesRunOneAtATimeInOrder() {
        StateQueueManager<Node> queue = new StateQueueManager<>();
        Node a = new Node("a");
        Node b = new Node("b");

        queue.addStateNode(a);
        assertFalse(queue.isRunning());
        queue.start();
        queue.addStateNode(b);
        assertEquals(Array.with("begin a"), log);

        // A finish from a node that is not current (or not queued any more) is ignored.
        queue.finishCurrentState(b);
        queue.finishCurrentState(a);
        queue.finishCurrentState(a);
        assertEquals(Array.with("begin a", "end a", "begin b"), log);

        queue.finishCurrentState(b);
        assertFalse(queue.isRunning());

        // A node added to an idle queue starts with the next start().
        Node c = new Node("c");
        queue.addStateNode(c);
        queue.start();
        assertTrue(queue.isRunning());
        assertEquals("begin c", log.peek());
    }
}
