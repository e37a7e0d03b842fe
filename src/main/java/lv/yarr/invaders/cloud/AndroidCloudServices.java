/*
 * Connects the game's CloudServices interface to Google Play Games through a gdx-gamesvcs
 * GpgsClient. The activity forwards pause, resume and activity results here, and pause and resume
 * touch the session only while it is active. Leaderboard calls check the session first: showing a
 * board without a session starts login instead, and submitting a score without one drops it. The
 * listener reports an active session to InvadersGame.
 */
package lv.yarr.invaders.cloud;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

import de.golfgl.gdxgamesvcs.GameServiceException;
import de.golfgl.gdxgamesvcs.GpgsClient;
import de.golfgl.gdxgamesvcs.IGameServiceListener;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.external.cloud.CloudServices;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;

public class AndroidCloudServices implements CloudServices {

    private final GpgsClient client;

    public AndroidCloudServices(Activity ctx) {
        client = new GpgsClient().initialize(ctx, false);
        client.setListener(new GameServiceListener());
    }

    public void onStart() {

    }

    public void onResume() {
        if(client.isSessionActive()) {
            client.resumeSession();
        }
    }

    public void onPause() {
        if(client.isSessionActive()) {
            client.pauseSession();
        }
    }

    /**
     * Called from the activity's onActivityResult so the client receives the results of screens it
     * launched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        client.onGpgsActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void login() {
        if(!client.isSessionActive()) {
            client.logIn();
        }
    }

    /**
     * With no active session this only starts login; the board is not shown afterwards, so the
     * caller must ask again. GameServiceException is printed and swallowed.
     */
    @Override
    public void showLeaderboard(LeaderboardType leaderboardType) {
        try {
            if(client.isSessionActive()) {
                String leaderboardId = resolveLeaderboardId(leaderboardType);
                client.showLeaderboards(leaderboardId);
            } else {
                client.logIn();
            }
        } catch (GameServiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only LEVEL has an ID; any other type throws IllegalStateException, which neither
     * showLeaderboard nor submitLeaderboardScore catches.
     */
    private String resolveLeaderboardId(LeaderboardType leaderboardType) {
        switch (leaderboardType) {
            case LEVEL:
                return "YOUR_LEVEL_LEADERBOARD_ID";
            default:
                throw new IllegalStateException("Unknown leaderboard type: " + leaderboardType);
        }
    }

    @Override
    public void submitLeaderboardScore(LeaderboardType leaderboardType, long score) {
        if(client.isSessionActive()) {
            String leaderboardId = resolveLeaderboardId(leaderboardType);
            client.submitToLeaderboard(leaderboardId, score, null);
        }
    }

    private class GameServiceListener implements IGameServiceListener {

        /**
         * Runs when the session becomes active; the game learns of it through the InvadersGame
         * singleton.
         */
        @Override
        public void gsOnSessionActive() {
            Gdx.app.log("GameCenter", "gsOnSessionActive");
            InvadersGame.inst().onCloudServicesLoggedIn();
        }

        @Override
        public void gsOnSessionInactive() {
            Gdx.app.log("GameCenter", "gsOnSessionInactive");
        }

        /**
         * errorType and throwable are ignored; only the message is logged.
         */
        @Override
        public void gsShowErrorToUser(GsErrorType errorType, String msg, Throwable throwable) {
            Gdx.app.log("GameCenter", msg);
        }
    }
}
