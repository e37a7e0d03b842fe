/*
 * Runs each tick's firing and support-ship autopilot logic for the game field.
 * processControlledShip fires the player's ship once its freeze has run out. processSupportShips
 * first gives each autopilot without a target an enemy, then steers each active support ship
 * horizontally toward its target and fires. Both paths go through doFire, which asks the gun type
 * to fire and passes this object as the callback. handleFire then adds the bullets to the field
 * and plays a sound chosen by the first bullet's impact type.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.data.GunTypeRepository;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameFieldState;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;

public class ShipProcessor implements GunTypeRepository.FireHandler {

    private static final String TAG = ShipProcessor.class.getSimpleName();

    /**
     * Penetration shots pick one of these at random on each fire, so repeated shots vary in sound.
     */
    private static final Array<String> penetrationShotsSfx = Array.with("through_shot01", "through_shot02");

    private final GameContext ctx;
    private final GameAudioController audioController;
    private final GameModel gameModel;

    /**
     * Scratch vector reused for each bullet start position instead of allocating one per shot.
     */
    private final Vector2 tmpVector;

    public ShipProcessor(GameContext ctx, GameAudioController audioController, GameModel gameModel) {
        this.ctx = ctx;
        this.audioController = audioController;
        this.gameModel = gameModel;

        this.tmpVector = new Vector2();
    }

    public void processControlledShip(Ship ship, GameScreen.Data data) {
        // A frozen ship neither fires nor counts down reload; it only loses one freeze tick.
        if(ship.freezeTicksLeft == 0) {
            doFire(ship, data, Bullet.Owner.Player);
        } else {
            ship.freezeTicksLeft = Math.max(0, ship.freezeTicksLeft - 1);
        }
    }

    public void processSupportShips(Array<ShipAutopilot> autopilots, GameScreen.Data data) {
        // During intermission no targets are assigned and no ship moves or fires, but freeze ticks
        // still count down below.
        boolean isActiveState = (data.gameField.getState() != GameFieldState.INTERMISSION);
        if(isActiveState) {

            int targetsMissingCount = 0;
            for (ShipAutopilot autopilot : autopilots) {
                targetsMissingCount += (autopilot.target == null ? 1 : 0);
            }
            if (targetsMissingCount > 0) {
                Enemy[] targets = new Enemy[autopilots.size];
                addCurrentTargets(targets, autopilots);
                // Existing targets are packed into slots 0 to k-1, so new picks start at slot k;
                // e.g. 3 autopilots with one target A gives targets [A, null, null] and start
                // index 1.
                int missingStartIndex = autopilots.size - targetsMissingCount;
                addMissingTargets(targets, data.gameField.getEnemies(), missingStartIndex);
                for (ShipAutopilot autopilot : autopilots) {
                    if (autopilot.target == null) {
                        // Missing targets are handed out in autopilot order from the new slots, so
                        // each later autopilot gets the next slot.
                        autopilot.target = targets[missingStartIndex];
                        missingStartIndex++;
                    }
                }
            }
        }

        for (ShipAutopilot autopilot : autopilots) {
            if (isActiveState) {
                // Fire is reset every tick and only re-enabled by doAttackTarget, so an idle
                // autopilot's gun stays off.
                autopilot.ship.gun.isFireEnabled = false;
                if (!autopilot.ship.isDisabled() && autopilot.target != null && autopilot.ship.freezeTicksLeft == 0) {
                    doAttackTarget(autopilot, data);
                }
            }
            autopilot.ship.freezeTicksLeft = Math.max(0, autopilot.ship.freezeTicksLeft - 1);
        }
    }

    private void doFire(Ship ship, GameScreen.Data data, Bullet.Owner owner) {
        Gun gun = ship.gun;
        if (gun.isFireEnabled && gun.reloadTicksLeft == 0) {
            ShipModel shipModel = ship.getModel();
            // bullet start position
            tmpVector.set(ship.position).add(0f, ship.height / 2f);

            // fire Gun
            gun.type.fire(ctx, ship, tmpVector, owner, shipModel.getDamage(), data.bulletPool, this);

            // set ship reload
            int calculatedReloadTicks = Math.max(shipModel.getReloadTicks() / shipModel.getSpeedMultiplier(), 1);
            gun.reloadTicksLeft = calculatedReloadTicks;
        }
        // This also runs right after firing, so 7 becomes 6 on the same tick the shot is made.
        gun.reloadTicksLeft = Math.max(0, gun.reloadTicksLeft - 1);
    }

    @Override
    public void handleFire(Array<Bullet> bullets) {
        ctx.getData().gameField.addBullets(bullets);

        if(bullets.size > 0) {
            Bullet.Owner owner = bullets.first().owner;
            float volume = 1.0f;
            if(owner == Bullet.Owner.Autopilot) {
                // Support-ship shots are muted entirely when their fire is hidden, otherwise
                // scaled down.
                volume = ctx.getData().gameField.showSupportShipsFire ? Constants.SUPPORT_GUN_SOUND_RATIO : 0.0f;
            }
            if(volume > 0.0f) {
                // Only the first bullet decides the sound, so a multi-bullet volley plays one
                // sound.
                String soundName = resolveSoundName(bullets.first());
                if(soundName != null) {
                    if(owner == Bullet.Owner.Player) {
                        audioController.play(soundName, volume, SoundCategories.PLAYER_FIRE);
                    } else {
                        audioController.play(soundName, volume, SoundCategories.PLAYER_FIRE);
                    }
                }
            }
        }
    }

    private String resolveSoundName(Bullet bullet) {
        String soundName;
        switch(bullet.getImpactData().getType()) {
            case COMMON:
                soundName = "enemy_fire";
                break;
            case PENETRATION:
                soundName = penetrationShotsSfx.random();
                break;
            case EXPLOSION:
                soundName = "rocket_shot";
                break;
            case LASER:
                soundName = "enemy_fire";
                break;
            default:
                soundName = null;
                Gdx.app.error(TAG, "Unexpected bullet impact type: " + bullet.getImpactData().getType());
        }
        return soundName;
    }

    private void addCurrentTargets(Enemy[] targets, Array<ShipAutopilot> autopilots) {
        int index = 0;
        for (ShipAutopilot autopilot : autopilots) {
            if(autopilot.target != null) {
                targets[index] = autopilot.target;
                index++;
            }
        }
    }

    private void addMissingTargets(Enemy[] targets, Array<Enemy> enemies, int startIndex) {
        for (Enemy enemy : enemies) {
            boolean matchExisting = false;
            // Compares against every slot, including nulls, which never match a real enemy.
            for (Enemy existingTarget : targets) {
                if(enemy.equals(existingTarget)) {
                    matchExisting = true;
                    break;
                }
            }
            if (!matchExisting) {
                targets[startIndex] = enemy;
                startIndex++;
                if(startIndex == targets.length) {
                    break;
                }
            }
        }
        if(startIndex != targets.length) {
            // complete targets
            if(startIndex > 0) {
                Enemy firstEnemy = targets[0];
                while(startIndex < targets.length) {
                    targets[startIndex] = firstEnemy;
                    startIndex++;
                }
            }
        }
    }

    private void doAttackTarget(ShipAutopilot autopilot, GameScreen.Data data) {
        Vector2 shipPosition = autopilot.ship.position;
        float nextShipX = evalNextX(shipPosition.x, autopilot.target.position.x, autopilot.moveSpeed);
        autopilot.ship.position.x = nextShipX;
        autopilot.ship.gun.isFireEnabled = true;
        doFire(autopilot.ship, data, Bullet.Owner.Autopilot);
    }

    private float evalNextX(float currPos, float targetPos, float moveSpeed) {
        // Movement is capped at the remaining distance so the ship never overshoots; e.g. x 10,
        // target 4, speed 3 gives 7.
        float move = Math.min(moveSpeed, Math.abs(currPos - targetPos));
        if(currPos > targetPos) {
            move = -move;
        }
        return currPos + move;
    }
}
