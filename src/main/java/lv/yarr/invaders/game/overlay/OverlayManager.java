/*
 * Keeps an ordered list of overlay screens and passes render, resize, pause and resume to each one
 * in insertion order, so later overlays draw over earlier ones. Subclasses add and remove
 * overlays, which also calls show/resume or pause/hide on them. dispose tears down every remaining
 * overlay and empties the list. All overlays take input through one shared prioritized
 * multiplexer, exposed by getInput.
 */
package lv.yarr.invaders.game.overlay;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.PrioritizedInputMultiplexer;

public class OverlayManager {
	protected final PrioritizedInputMultiplexer inputMultiplexer = new PrioritizedInputMultiplexer();

	/**
	 * The ordered array keeps insertion order after removals, and that order is also the render
	 * order.
	 */
	private final Array<Screen> screens = new Array<>(true, 16);

	public OverlayManager() {
		inputMultiplexer.setMaxPointers(1);
	}

	public void render(float delta) {
		for (int i = 0; i < screens.size; i++) {
			screens.get(i).render(delta);
		}
	}

	public void resize(int width, int height) {
		for (int i = 0; i < screens.size; i++) {
			screens.get(i).resize(width, height);
		}
	}

	public void pause() {
		for (int i = 0; i < screens.size; i++) {
			screens.get(i).pause();
		}
	}

	public void resume() {
		for (int i = 0; i < screens.size; i++) {
			screens.get(i).resume();
		}
	}

	public void dispose() {
		for (int i = 0; i < screens.size; i++) {
			Screen screen = screens.get(i);
			screen.pause();
			screen.hide();
			screen.dispose();
		}
		screens.clear();
	}

	public PrioritizedInputMultiplexer getInput() {
		return inputMultiplexer;
	}

	protected void addOverlay(Screen overlay) {
		screens.add(overlay);
		overlay.show();
		overlay.resume();
	}

	protected void removeOverlay(Screen overlay) {
		// The overlay is removed by identity and is not disposed here; the caller must dispose it,
		// as hideGdpr does.
		screens.removeValue(overlay, true);
		overlay.pause();
		overlay.hide();
	}

}
