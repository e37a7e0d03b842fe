/*
 * Base for per-screen logic that holds the screen's shared data and the game; update, pause,
 * resume and dispose do nothing until a subclass overrides them.
 */
package lv.yarr.invaders.game.gamebase;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.utils.Disposable;

public abstract class BaseController<TData extends BaseScreen.Data, TGame extends Game> implements Disposable {
    protected final TData data;
    protected final TGame game;

    public BaseController(TData data, TGame game) {
        this.data = data;
        this.game = game;
    }

    public void update(float delta) {}

    public void pause() {}

    public void resume() {}

    @Override
    public void dispose() {
    }
}
