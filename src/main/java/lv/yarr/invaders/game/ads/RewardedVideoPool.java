/*
 * Rotates through a fixed ring of rewarded video ids, keeping a loaded flag per video. Ids are
 * added first, then init() makes the first one active; load reports set the flag only for the
 * active id, and starting a video clears its flag and moves on to the next.
 */
package lv.yarr.invaders.game.ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoPool {
    private static final String TAG = RewardedVideoPool.class.getSimpleName();

    private final Array<RewardedVideoState> videos = new Array<RewardedVideoState>();
    private final Map<String, RewardedVideoState> videosIndex = new HashMap<String, RewardedVideoState>();

    private RewardedVideoState activeVideo;

    public RewardedVideoPool addVideo(String id) {
        RewardedVideoState video = new RewardedVideoState(id);
        videos.add(video);
        videosIndex.put(id, video);
        return this;
    }

    public RewardedVideoPool init() {
        // Other methods read activeVideo, so they need init() to have run after at least one
        // addVideo.
        if (videos.size == 0) throw new IllegalStateException("You must add at least one video");
        activeVideo = videos.first();
        return this;
    }

    public boolean isActiveVideoLoaded() {
        return activeVideo.isLoaded();
    }

    public String getActiveVideoId() {
        return activeVideo.getId();
    }

    /**
     * A load report for any id but the active one is logged and ignored.
     */
    public void setActiveVideoLoaded(String id) {
        if (!activeVideo.getId().equals(id)) {
            Gdx.app.error(TAG, "Active video id " + activeVideo.getId() + " loaded video id " + id);
            return;
        }
        activeVideo.setLoaded(true);
    }

    /**
     * Should be called right after showing any video.
     */
    public void onActiveVideoStarted() {
        activeVideo.setLoaded(false);
        // Move active video pointer to the next one from the pool
        int index = videos.indexOf(activeVideo, true);
        index++;
        if (index == videos.size) index = 0;
        // Set new active video
        activeVideo = videos.get(index);
    }

    public void resetActiveVideoLoaded() {
        if(!activeVideo.isLoaded()) {
            Gdx.app.error(TAG, "Active video not loaded");
            return;
        }
        activeVideo.setLoaded(false);
    }
}
