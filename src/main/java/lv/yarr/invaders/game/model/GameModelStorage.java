package lv.yarr.invaders.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Responsible for loading and saving of Game Model into persistent storage
 */
public class GameModelStorage {

    private static final String KEY_LEVEL = "level";
    private static final String KEY_LAST_PLAYED = "lastPlayed";
    private static final String KEY_MONEY = "money";
    private static final String KEY_NEXT_DAILY_BOSS_LEVEL = "dailyBossLvl";

    private final Preferences prefs;
    private final ShipModelStorage shipModelStorage;
    private final PowerUpModelStorage powerUpModelStorage;

    public GameModelStorage() {
        // All common fields live in the "model" preferences file; ships and power-ups keep their
        // own stores.
        prefs = Gdx.app.getPreferences("model");
        shipModelStorage = new ShipModelStorage();
        powerUpModelStorage = new PowerUpModelStorage();
    }

    /** Saves all common parameters of the model into persistent storage */
    public void saveCommonState(GameModel model, boolean saveLastTimePlayed) {
        prefs.putInteger(KEY_LEVEL, model.getLevel());
        // Money is stored as a string so the full double value is kept.
        prefs.putString(KEY_MONEY, Double.toString(model.getMoney()));
        prefs.putInteger(KEY_NEXT_DAILY_BOSS_LEVEL, model.getNextDailyBossLevel());
        if (saveLastTimePlayed) prefs.putLong(KEY_LAST_PLAYED, model.getLastPlayedTime());
        prefs.flush();
    }

    /** Loads game model from persistent storage */
    public GameModel load() {
        GameModel model = new GameModel();

        // Fields are set directly so that no change events fire while loading.
        model.level = prefs.getInteger(KEY_LEVEL, 1);
        model.money = Double.valueOf(prefs.getString(KEY_MONEY, "0"));
        model.lastPlayedTime = prefs.getLong(KEY_LAST_PLAYED, -1);
        model.nextDailyBossLevel = prefs.getInteger(KEY_NEXT_DAILY_BOSS_LEVEL, -1);

        // Ships and power-ups are loaded after the common fields, while no event manager is
        // attached yet.
        model.initShips(shipModelStorage.load());
        model.initPowerUps(powerUpModelStorage.load());

        return model;
    }

    /** Saves ships of game model into persistent storage */
    public void saveShips(GameModel model) {
        shipModelStorage.save(model.getShips());
    }

    /** Saves a specific ship of game model into persistent storage */
    public void saveShip(ShipModel shipModel) {
        shipModelStorage.save(shipModel,  true);
    }

    public void savePowerUps(GameModel model) {
        powerUpModelStorage.save(model.getPowerUps());
    }

    public void savePowerUp(PowerUpModel powerUpModel) {
        powerUpModelStorage.save(powerUpModel,  true);
    }
}
