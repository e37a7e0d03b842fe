/*
 * Wraps AudioController with a per-category rate limit. Each category registered through limit
 * gets a CategoryNode that keeps the timestamps of sounds played in it and allows a new sound only
 * while fewer than maxSoundsPerSec fall inside the last second. Categories without a node play
 * without any limit. The overloads without a category only log an error, so every sound must go
 * through the category overloads.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.LongArray;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.invaders.game.presets.Settings;

public class LimitingAudioController extends AudioController {

  private static final long SECOND_IN_MILLIS = 1000;

  private static final String TAG = LimitingAudioController.class.getSimpleName();

  /**
   * Rate-limit state keyed by category id; a category with no entry here is never throttled.
   */
  private final IntMap<CategoryNode> nodes = new IntMap<CategoryNode>();

  public LimitingAudioController(Settings settings) {
    super(settings);
  }

  public void limit(int category, int maxSoundsPerSec) {
    // Registering a category again replaces its node, which resets its count and timestamps.
    CategoryNode node = new CategoryNode(maxSoundsPerSec);
    nodes.put(category, node);
  }

  /**
   * Changes the per second limit of an already registered category.
   */
  @SuppressWarnings("unused")
  protected void changeLimit(int category, int maxSoundsPerSec) {
    CategoryNode node = nodes.get(category);
    if (node == null) {
      Gdx.app.error(TAG, "Node is not registered for category " + category);
    } else {
      node.maxSoundsPerSec = maxSoundsPerSec;
    }
  }

  public void play(String soundName, int category) {
    play(soundName, 1, category);
  }

  public void play(String soundName, float volume, int category) {
    CategoryNode node = nodes.get(category);
    if (node == null) {
      super.play(soundName, volume);
      return;
    }

    if (node.shouldPlay()) {
      super.play(soundName, volume);
    }
  }

  @Override
  public void play(String soundName, float volume) {
    Gdx.app.error(TAG, "Use play method with category param");
  }

  @Override
  public void play(String soundName) {
    Gdx.app.error(TAG, "Use play method with category param");
  }



//region Inner classes
  public static class CategoryNode {

    private int soundsPlayed;
    private final LongArray soundTimes = new LongArray();
    private int maxSoundsPerSec;

    public CategoryNode(int maxSoundsPerSec) {
      this.maxSoundsPerSec = maxSoundsPerSec;
    }

    /**
     * Worked case with a limit of 3: plays at 0, 100 and 200 ms pass on the fast path; at 500 ms
     * pruning removes nothing and the play is refused; at 1150 ms the cutoff is 150, so the 0 and
     * 100 entries drop, the count falls to 1 and the play is allowed.
     */
    public boolean shouldPlay() {
      boolean result = true;
      if (soundsPlayed < maxSoundsPerSec) {
        // Let it be.
        // No extra processing required.
        onPlayAllowed();
      } else {
        // Pruning runs only once the limit is reached, so timestamps pile up unchecked while under
        // the limit.
        removeObsoleteValues();
        if (soundsPlayed < maxSoundsPerSec) {
          onPlayAllowed();
        } else {
          result = false;
        }
      }

      return result;
    }

    private void onPlayAllowed() {
      soundsPlayed++;
      soundTimes.add(TimeUtils.millis());
    }

    private void removeObsoleteValues() {
      long obsoleteTime = TimeUtils.millis() - SECOND_IN_MILLIS;
      int maxIndexToRemove = -1;
      for (int i = 0; i < soundTimes.size; i++) {
        long soundTime = soundTimes.get(i);
        // Timestamps are appended in time order, so the scan stops at the first one still inside
        // the window.
        if (soundTime >= obsoleteTime) {
          break;
        }
        maxIndexToRemove = i;
      }

      if (maxIndexToRemove >= 0) {
        // Drops the leading run of expired timestamps and lowers the count by the same number, so
        // soundsPlayed keeps matching the stored times.
        soundTimes.removeRange(0, maxIndexToRemove);
        soundsPlayed -= (maxIndexToRemove + 1);
      }
    }
  }
  //endregion
}
