/*
 * Lists the leaderboards that scores can be submitted to; only a level one exists.
 */
package lv.yarr.invaders.game.external.cloud;

public enum LeaderboardType {

    LEVEL
}
