/*
 * Routes bullet add and remove events from the game field to the processor registered for each
 * bullet type, and updates every processor each frame. The constructor subscribes to the field
 * before registering the processors. Bullets of types with no processor are ignored.
 */
package lv.yarr.invaders.game.screens.game.controllers.bullet.special;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletType;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.screens.game.GameContext;

public class SpecialBulletController implements GameField.BulletsListener {

    private final ObjectMap<BulletType, SpecialBulletProcessor> processorsIndex = new ObjectMap<BulletType, SpecialBulletProcessor>();
    private final Array<SpecialBulletProcessor> processors = new Array<SpecialBulletProcessor>();
    private final GameContext ctx;

    public SpecialBulletController(GameContext ctx) {
        this.ctx = ctx;
        ctx.getData().gameField.addBulletsListener(this);

        registerProcessor(new SinBulletProcessor(), BulletType.BULLET_13);
        registerProcessor(new AreaBombProcessor(), BulletType.BULLET_14);
    }

    /**
     * One processor can serve several types, and it is added to the update list once per call.
     */
    private void registerProcessor(SpecialBulletProcessor processor, BulletType... types) {
        for(BulletType type : types) {
            processorsIndex.put(type, processor);
        }
        processors.add(processor);
    }

    public void update(float delta) {
        for(int i = 0; i < processors.size; ++i) {
            processors.get(i).update(delta);
        }
    }

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        SpecialBulletProcessor processor = getProcessor(bullets);
        if(processor != null) processor.onBulletsAdded(bullets);
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
        SpecialBulletProcessor processor = processorsIndex.get(bullet.getBulletType());
        if(processor != null) processor.onBulletRemoved(bullet);
    }

    private SpecialBulletProcessor getProcessor(Array<Bullet> bullets) {
        // A batch is routed by the type of its first bullet only, so every bullet in the batch is
        // assumed to share one type. An empty batch makes first() throw.
        return processorsIndex.get(bullets.first().getBulletType());
    }

}
