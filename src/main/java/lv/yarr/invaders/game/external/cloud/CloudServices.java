/*
 * Signs in to a cloud service, submits scores to a chosen leaderboard and shows that leaderboard.
 */
package lv.yarr.invaders.game.external.cloud;

public interface CloudServices {

    void login();

    void submitLeaderboardScore(LeaderboardType leaderboardType, long value);

    void showLeaderboard(LeaderboardType leaderboardType);

}
