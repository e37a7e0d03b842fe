package com.soldatix.common.statequeue;

import com.badlogic.gdx.utils.Queue;

/**
 * Runs queued states one at a time, in the order they were added. The head of the queue is the
 * current state until it is finished.
 */
public class StateQueueManager<T extends StateQueueNode> {

    private final Queue<T> nodes = new Queue<>();
    private boolean running;

    /** Only enqueues the node; a queue that is not running is started with {@link #start()}. */
    public void addStateNode(T node) {
        nodes.addLast(node);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        nodes.first().beginState(this);
    }

    /** Ends the node and begins the next one. Ignored if the node is not the current state. */
    public void finishCurrentState(T node) {
        if (!running || nodes.first() != node) return;

        nodes.removeFirst();
        node.endState(this);

        if (nodes.size > 0) {
            nodes.first().beginState(this);
        } else {
            running = false;
        }
    }
}
