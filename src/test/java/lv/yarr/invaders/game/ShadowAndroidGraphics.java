package lv.yarr.invaders.game;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no GPU: the OpenGL ES 2.0 check passes, no GL extension is offered, and pause,
 * resume and destroy skip their hand-over to the GL thread, which never draws here (they would wait
 * for it for ever).
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    /**
     * Reporting GL20 lets the backend build its view without the version check failing.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    public boolean supportsExtension(String extension) {
        // With no extension offered, callers take their no-extension path.
        return false;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void resume() {
    }

    @Implementation
    protected void destroy() {
    }
}
