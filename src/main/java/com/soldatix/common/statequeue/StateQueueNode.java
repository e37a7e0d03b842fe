package com.soldatix.common.statequeue;

/**
 * A state that is begun and ended with the given StateQueueManager.
 */
public interface StateQueueNode {
    void beginState(StateQueueManager sqManager);
    void endState(StateQueueManager sqManager);
}
