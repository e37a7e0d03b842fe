/*
 * Loads, at construction, every particle effect listed in effects/index.json, resolving effect
 * images against the "main" atlas, and keeps each effect under its entry name. get returns the
 * stored instance for a name, or null for an unknown name. If two entries share a name, the later
 * one replaces the earlier one in the map. dispose releases all effects and empties the map, so
 * later lookups return null.
 */
package lv.yarr.invaders.game.screens.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.common.ResourceIndex;
import lv.yarr.invaders.game.presets.AtlasManager;

public class ParticleEffectManager implements Disposable {

    private final ObjectMap<String, ParticleEffect> effects = new ObjectMap<>();

    public ParticleEffectManager(AtlasManager atlasManager) {
        TextureAtlas atlas = atlasManager.getAtlas("main");

        FileHandle indexFile = Gdx.files.internal("effects/index.json");
        Array<ResourceIndex.Entry> entries = ResourceIndex.readIndexData(indexFile.readString());
        for (int i = 0; i < entries.size; i++) {
            ResourceIndex.Entry entry = entries.get(i);
            ParticleEffect particleEffect = new ParticleEffect();
            particleEffect.load(Gdx.files.internal(entry.getPath()), atlas);
            effects.put(entry.getName(), particleEffect);
        }
    }

    @Override
    public void dispose() {
        // Every effect is disposed before the map is cleared, since clearing alone would not
        // release the effects.
        for (ParticleEffect particleEffect : effects.values()) {
            particleEffect.dispose();
        }
        effects.clear();
    }

    public ParticleEffect get(String effectName) {
        return effects.get(effectName);
    }
}
