/*
 * Persists rally progress in preferences as a JSON-encoded SaveBossRallyModel. Loading always
 * builds the fixed seven-day schedule first and then lays saved progress over it. Only the active
 * index, its state and its start time are stored; earlier days are rebuilt as CLAIMED and later
 * ones as INCOMPLETE.
 */
package lv.yarr.invaders.game.logic.bossrally;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;

import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.logic.bossrally.save.SaveBossRallyModel;

public class BossRallyStorage {
    /**
     * The single preferences key under which the whole JSON string is stored.
     */
    private static final String KEY_DATA = "data";

    private final PreferencesHelper prefs = new PreferencesHelper("boss_rally");
    private final Json json = new Json();

    public BossRallyStorage() {
    }

    public BossRallyModel load() {
        // A null result marks a first run, in which the fresh start model is returned unchanged.
        String savedStr = prefs.getString(KEY_DATA, null);
        BossRallyModel model = createStartModel();
        if (savedStr != null) {
            SaveBossRallyModel saveModel = json.fromJson(SaveBossRallyModel.class, savedStr);
            mergeModel(model, saveModel);
        }
        return model;
    }

    public void save(BossRallyModel model) {
        SaveBossRallyModel saveModel = new SaveBossRallyModel();
        saveModel.activeDayIndex = model.getActiveDayIndex();
        // A finished rally has no active day, so only the index -1 is written.
        if (!model.isRallyFinished()) {
            saveModel.activeDayState = model.getActiveDay().getState().key;
            saveModel.activeDayStartTime = model.getActiveDayStartTime();
        }

        String saveStr = json.toJson(saveModel, SaveBossRallyModel.class);
        prefs.putString(KEY_DATA, saveStr);
    }

    private void mergeModel(BossRallyModel model, SaveBossRallyModel saveModel) {
        model.setActiveDayIndex(saveModel.activeDayIndex);
        if (model.isRallyFinished()) {
            // Fill all days as claimed
            for (BossRallyDay bossRallyDay : model.getRallyDays()) {
                bossRallyDay.setState(BossRallyDayState.CLAIMED);
            }
        } else {
            Array<BossRallyDay> rallyDays = model.getRallyDays();
            for (int i = 0; i < rallyDays.size; i++) {
                BossRallyDay rallyDay = rallyDays.get(i);
                // Example: saved index 2 with key "completed" gives days 0-1 CLAIMED, day 2
                // COMPLETED and days 3-6 INCOMPLETE.
                if (i < saveModel.activeDayIndex) {
                    // Fill past days as claimed
                    rallyDay.setState(BossRallyDayState.CLAIMED);
                } else if (i == saveModel.activeDayIndex) {
                    // Restore current day's state
                    rallyDay.setState(BossRallyDayState.fromKey(saveModel.activeDayState));
                } else {
                    // Fill future days as incomplete
                    rallyDay.setState(BossRallyDayState.INCOMPLETE);
                }
            }
            // Restore day start time
            model.setActiveDayStartTime(saveModel.activeDayStartTime);
        }
    }

    /**
     * Seven days starting at index 0. Rewards run COMMON, COMMON, COMMON, SHIP_1, COMMON, COMMON,
     * SHIP_2.
     */
    private BossRallyModel createStartModel() {
        BossRallyModel model = new BossRallyModel();
        model.setActiveDayIndex(0);
        // On a first run this start time is kept; with saved data, mergeModel replaces it unless
        // the rally is finished.
        model.setActiveDayStartTime(TimeUtils.millis());
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.COMMON));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.COMMON));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.COMMON));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.SHIP_1));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.COMMON));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.COMMON));
        model.getRallyDays().add(new BossRallyDay(BossRallyDayState.INCOMPLETE, BossRallyDayRewardType.SHIP_2));
        return model;
    }

}
