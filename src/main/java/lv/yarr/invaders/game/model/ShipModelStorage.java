/*
 * Turns the progress table from ShipProgressInfoLoader and the per-ship JSON in the "ships"
 * Preferences into one ShipModel per ShipType, and writes opened ships back. The public load
 * fetches the table once. Then, for each type, it clamps the saved level and progress against that
 * table and derives damage and speed levels from them. Types with a dynamic progression rate also
 * keep that rate under a separate float key. Only ships that are not LOCKED are saved, so a ship
 * with no stored entry loads as locked.
 */
package lv.yarr.invaders.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.Map;

import lv.yarr.invaders.game.data.ShipTypeRepository;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.save.SaveShipModel;

public class ShipModelStorage {
    private static final String TAG = ShipModelStorage.class.getSimpleName();

    private final Preferences prefs;
    private final ModelSerializer serializer;

    /**
     * Filled lazily by the public load and then kept. createModel reads it, so models can only be
     * built after that first load.
     */
    private Map<ShipType, ShipProgressInfo> shipsProgressInfo;

    public ShipModelStorage() {
        this.prefs = Gdx.app.getPreferences("ships");
        this.serializer = new ModelSerializer();
    }

    /**
     * Returns one model per ShipType in the order of ShipType.values(), including locked types.
     */
    public Array<ShipModel> load() {
        if (shipsProgressInfo == null) {
            // Loading models' progress info
            shipsProgressInfo = ShipProgressInfoLoader.load();
        }

        // Loading ship models
        Array<ShipModel> models = new Array<>();
        for (ShipType shipType : ShipType.values()) {
            ShipModel shipModel = load(shipType);
            models.add(shipModel);
        }
        return models;
    }

    /**
     * A ship with no stored string was never saved, so it is locked. Any stored entry loads as
     * OPENED.
     */
    private ShipModel load(ShipType shipType) {
        final String shipKey = getShipKey(shipType);
        String shipModelString = prefs.getString(shipKey, null);

        ShipModel model;
        if (shipModelString == null) {
            // Locked ship
            model = createModel(shipType, 1, 1, 0, ShipState.LOCKED);
        } else {
            // Opened ship
            SaveShipModel saveModel = serializer.toData(shipModelString);
            model = createModel(shipType, saveModel.level, saveModel.levelProgress, saveModel.bonusDamageProgress, ShipState.OPENED);
        }
        return model;
    }

    /**
     * Throws IllegalStateException when the progress table has no entry for the type.
     */
    private ShipModel createModel(ShipType shipType, int level, int levelProgress, int bonusDamageProgress, ShipState state) {
        // Load dynamic ship props, if any
        float progressionRate = shipType.progressionRate;
        if (shipType.hasDynamicProgressionRate()) {
            if (state == ShipState.OPENED) {
                progressionRate = prefs.getFloat(getProgressionShipDataKey(shipType), -1.0f);
                // A missing key yields the -1 default. Both a missing rate and a negative stored
                // rate are logged and end up as -1, the same value a locked ship receives.
                if (progressionRate < 0.0f) {
                    Gdx.app.error(TAG, "Invalid special ship data");
                    progressionRate = -1.0f;
                }
            } else {
                // Locked -> Use default value
                progressionRate = -1.0f;
            }
        }

        Ship.Type typeData = ShipTypeRepository.initShipType(shipType, progressionRate);

        ShipProgressInfo progressInfo = shipsProgressInfo.get(shipType);
        if (progressInfo == null) {
            throw new IllegalStateException("No progress info configured for " + shipType);
        }

        // ShipLevelInfo
        ShipLevelInfo levelInfo = new ShipLevelInfo();
        boolean isMaxLevel = false;
        {
            // Level could not be 0 or negative
            level = Math.max(level, 1);

            // Example with intervals [3, 5]: the max level is 3, so a stored level of 3 or 7
            // becomes 3 and takes the max-level branch.
            if (level >= progressInfo.getMaxLevel()) {
                level = progressInfo.getMaxLevel();
                isMaxLevel = true;
            }
        }

        if (isMaxLevel) {
            levelInfo.setMax(level, bonusDamageProgress);
        } else {
            int progressSteps = progressInfo.getProgressSteps(level);
            // With intervals [3, 5] at level 2, a stored progress of 9 becomes 5 and a stored 0
            // becomes 1.
            levelProgress = MathUtils.clamp(levelProgress, 1, progressSteps);
            levelInfo.set(level, progressSteps, levelProgress);
        }

        // ShipUnlockData
        ShipUnlockData unlockData;
        // SPECIAL_1 and SPECIAL_2 get boss-rally unlock data. Every other type is unlocked by the
        // base price from the repository's type data.
        switch (shipType) {
            case SPECIAL_1:
            case SPECIAL_2: unlockData = new BossRallyShipUnlockData(); break;
            default: unlockData = new CommonShipUnlockData(typeData.basePrice); break;
        }

        ShipModel model = new ShipModel(shipType, unlockData, typeData, levelInfo, progressInfo);
        model.setDamageLevel(calculateDamageLevel(levelInfo, progressInfo));
        model.setSpeedLevel(calculateSpeedLevel(levelInfo));
        model.setState(state);

        return model;
    }

    /**
     * Adds one, plus the steps of every completed level, plus progress inside the current level,
     * plus the bonus. With intervals [3, 5]: level 2 at progress 4 with no bonus gives 1 + 3 + 3 =
     * 7, and max level 3 with bonus 2 gives 1 + 3 + 5 + 2 = 11.
     */
    private int calculateDamageLevel(ShipLevelInfo levelInfo, ShipProgressInfo progressInfo) {
        // Level 1 has 1 damage level
        int damageLevel = 1;
        // Iterating from level 1 till current level
        for (int i = 1; i < levelInfo.getLevel(); i++) {
            // Adding up steps between levels
            damageLevel += progressInfo.getProgressSteps(i);
        }
        
        // Adding up current level progression
        if (!levelInfo.isMaxLevel()) {
            damageLevel += levelInfo.getProgress() - 1;
        }

        // Adding up bonus level bit
        damageLevel += levelInfo.getBonusDamageProgress();

        return damageLevel;
    }

    private int calculateSpeedLevel(ShipLevelInfo levelInfo) {
        return levelInfo.getLevel();
    }

    /**
     * Writes every model without flushing, then flushes once for the whole batch.
     */
    public void save(Array<ShipModel> models) {
        for (ShipModel model : models) {
            save(model, false);
        }
        prefs.flush();
    }

    /**
     * LOCKED models are skipped, so they stay absent and load as locked again. Pass flush as false
     * when more saves follow.
     */
    public void save(ShipModel model, boolean flush) {
        if (model.getState() != ShipState.LOCKED) {
            SaveShipModel saveModel = from(model);
            String saveModelString = serializer.toString(saveModel);

            prefs.putString(getShipKey(model.getType()), saveModelString);

            // createModel reads this rate back for opened ships of such types.
            if (model.getType().hasDynamicProgressionRate()) {
                // Saving dynamic progression data
                prefs.putFloat(getProgressionShipDataKey(model.getType()), model.getTypeData().progressionRate);
            }

            if (flush) {
                prefs.flush();
            }
        }
    }

    private String getShipKey(ShipType type) {
        return type.key;
    }

    private String getProgressionShipDataKey(ShipType type) {
        return "progresssion_data_" + type.key;
    }

    private SaveShipModel from(ShipModel model) {
        ShipLevelInfo levelInfo = model.getLevelInfo();

        SaveShipModel saveModel = new SaveShipModel();
        saveModel.type = model.getType().key;
        saveModel.level = levelInfo.getLevel();
        saveModel.levelProgress = levelInfo.getProgress();
        saveModel.bonusDamageProgress = levelInfo.getBonusDamageProgress();
        saveModel.state = model.getState().key;

        return saveModel;
    }

    private static class ModelSerializer {
        private final Json json;

        public ModelSerializer() {
            json = new Json();
            // Unknown fields in stored JSON are skipped instead of failing the read.
            json.setIgnoreUnknownFields(true);
        }

        public String toString(SaveShipModel saveModel) {
            return json.toJson(saveModel, SaveShipModel.class);
        }

        public SaveShipModel toData(String saveModelString) {
            return json.fromJson(SaveShipModel.class, saveModelString);
        }
    }
}
