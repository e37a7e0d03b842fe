package lv.yarr.invaders.game.ads;

/**
 * One rewarded video id of a RewardedVideoPool and whether it is loaded.
 */
public class RewardedVideoState {
    private final String id;
    private boolean loaded;

    public RewardedVideoState(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
