/*
 * Persists active power-ups in the "powerups" preferences, one JSON string per type under the
 * type's key. Loading walks every PowerUpType, so the result has one model per enum constant, and
 * a type with no stored entry comes back with zero time left, meaning inactive. Saving writes
 * active models and removes the entry for inactive ones, so stale times do not survive a
 * deactivation.
 */
package lv.yarr.invaders.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import lv.yarr.invaders.game.model.save.SavePowerUpModel;

/**
 * Responsible for loading and saving power-up models into persistent storage
 */
public class PowerUpModelStorage {

    private final Preferences prefs;
    private final ModelSerializer serializer;

    public PowerUpModelStorage() {
        prefs = Gdx.app.getPreferences("powerups");
        serializer = new ModelSerializer();
    }

    public Array<PowerUpModel> load() {
        Array<PowerUpModel> models = new Array<>();
        for (PowerUpType type : PowerUpType.values()) {
            PowerUpModel model = load(type);
            models.add(model);
        }
        return models;
    }

    private PowerUpModel load(PowerUpType powerUpType) {
        final String powerUpKey = getPowerUpKey(powerUpType);
        // The null default marks a missing entry; the model then keeps its initial timeLeft of 0.
        String modelString = prefs.getString(powerUpKey, null);
        PowerUpModel model = new PowerUpModel(powerUpType);
        if (modelString != null) {
            // Only timeLeft is taken from the JSON; its key field goes unused here because the
            // preference key already names the type.
            SavePowerUpModel saveModel = serializer.toData(modelString);
            model.setTimeLeft(saveModel.timeLeft);
        }
        return model;
    }

    public void save(Array<PowerUpModel> models) {
        for (PowerUpModel model : models) {
            save(model, false);
        }
        // The batch save defers to a single flush after all entries are written.
        prefs.flush();
    }

    public void save(PowerUpModel model, boolean flush) {
        if (model.isActive()) {
            SavePowerUpModel saveModel = from(model);
            String saveModelString = serializer.toString(saveModel);
            prefs.putString(getPowerUpKey(model.getType()), saveModelString);
        } else {
            prefs.remove(getPowerUpKey(model.getType()));
        }
        // With flush false the change stays pending until a later flush, as in the batch save.
        if (flush) prefs.flush();
    }

    private String getPowerUpKey(PowerUpType type) {
        return type.key;
    }

    private SavePowerUpModel from(PowerUpModel model) {
        SavePowerUpModel saveModel = new SavePowerUpModel();
        saveModel.key = model.getType().key;
        saveModel.timeLeft = model.getTimeLeft();
        return saveModel;
    }

    private static class ModelSerializer {
        private final Json json;

        public ModelSerializer() {
            json = new Json();
            // Unknown fields in stored JSON are skipped instead of failing the read.
            json.setIgnoreUnknownFields(true);
        }

        public String toString(SavePowerUpModel saveModel) {
            return json.toJson(saveModel, SavePowerUpModel.class);
        }

        public SavePowerUpModel toData(String saveModelString) {
            return json.fromJson(SavePowerUpModel.class, saveModelString);
        }
    }
}
