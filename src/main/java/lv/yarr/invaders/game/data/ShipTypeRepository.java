/*
 * Maps each ShipType to the gun type its ships fire, and builds ship type data from that mapping.
 * The map is filled once in the static initializer and is only read afterwards. initShipType pairs
 * the mapped gun with a price, damage multiplier and speed cap taken from Progression at the given
 * progression rate. The resulting type hands out pooled guns carrying that gun type.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.util.CollectionUtils;

public abstract class ShipTypeRepository {

    private static final Map<ShipType, Gun.Type> shipGunTypes = new HashMap<>();

    static {
        shipGunTypes.put(ShipType.SHIP_1, GunTypeRepository.GUN_1);
        shipGunTypes.put(ShipType.SHIP_2, GunTypeRepository.GUN_2);
        shipGunTypes.put(ShipType.SHIP_3, GunTypeRepository.GUN_3);
        shipGunTypes.put(ShipType.SHIP_4, GunTypeRepository.GUN_4);
        shipGunTypes.put(ShipType.SHIP_5, GunTypeRepository.GUN_5);
        shipGunTypes.put(ShipType.SHIP_6, GunTypeRepository.GUN_6);
        shipGunTypes.put(ShipType.SHIP_7, GunTypeRepository.GUN_7);
        shipGunTypes.put(ShipType.SHIP_8, GunTypeRepository.GUN_8);
        shipGunTypes.put(ShipType.SHIP_9, GunTypeRepository.GUN_9);
        shipGunTypes.put(ShipType.SHIP_10, GunTypeRepository.GUN_10);
        shipGunTypes.put(ShipType.SHIP_11, GunTypeRepository.GUN_11);
        shipGunTypes.put(ShipType.SHIP_12, GunTypeRepository.GUN_12);
        shipGunTypes.put(ShipType.SHIP_13, GunTypeRepository.GUN_13);
        shipGunTypes.put(ShipType.SHIP_14, GunTypeRepository.GUN_14);

        shipGunTypes.put(ShipType.SPECIAL_1, GunTypeRepository.GUN_SPECIAL_1);
        shipGunTypes.put(ShipType.SPECIAL_2, GunTypeRepository.GUN_SPECIAL_2);

        // Runs after all the puts, so the check sees the complete table, once per class load.
        CollectionUtils.assertAllValuesPresent(ShipType.values(), shipGunTypes);
    }

    public static Gun.Type getGunType(ShipType shipType) {
        return shipGunTypes.get(shipType);
    }

    public static Ship.Type initShipType(ShipType tag, float progressionRate) {
        Gun.Type gunType = shipGunTypes.get(tag);
        // Every derived stat uses the same progressionRate, and the rate itself is also stored on
        // the type.
        return new SimpleShipType(tag, gunType, Progression.getShipDamageMultiplier(progressionRate, tag), Progression.getShipBasePrice(progressionRate, tag), Progression.getShipMaxSpeedLevel(progressionRate, tag), progressionRate);
    }

    private static class SimpleShipType extends Ship.Type {
        private SimpleShipType(ShipType tag, Gun.Type gunType, float damageMultiplier, double basePrice, int maxSpeedLevel, float progressionRate) {
            super(tag, gunType, damageMultiplier, basePrice, maxSpeedLevel, progressionRate);
        }

        @Override
        public Gun spawnGun(Pool<Gun> gunPool) {
            Gun gun = gunPool.obtain();
            gun.type = gunType;
            return gun;
        }
    }
}
