package com.soldatix.common;

/**
 * A one-shot countdown in seconds, advanced only by {@link #update(float)}.
 */
public class Timer {

    public interface Listener {
        void onTimeUp();
    }

    private float duration;
    private float elapsed;
    private boolean running;
    private Listener listener;

    public void start(float durationSec) {
        start(durationSec, null);
    }

    /** Replaces any pending countdown. */
    public void start(float durationSec, Listener listener) {
        this.duration = durationSec;
        this.listener = listener;
        restart();
    }

    /** Starts again from zero with the last duration and listener. */
    public void restart() {
        // Before any start() the duration is 0, so the timer ends on the first update.
        elapsed = 0f;
        running = true;
    }

    /** Stops without firing. */
    public void reset() {
        running = false;
    }

    public void update(float delta) {
        if (!running) return;

        // Time past the duration is dropped and is not carried into a start made from the
        // listener.
        elapsed += delta;
        if (elapsed >= duration) {
            // Stopped before the listener is called, so the listener may start the timer again.
            running = false;
            if (listener != null) {
                listener.onTimeUp();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public float getTimeLeft() {
        // For example, duration 2 with 0.5 elapsed leaves 1.5.
        return running ? duration - elapsed : 0f;
    }
}
