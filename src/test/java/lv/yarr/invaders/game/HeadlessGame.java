package lv.yarr.invaders.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import lv.yarr.invaders.desktop.DesktopLauncher;

/**
 * Starts the real InvadersGame as the launcher does, on libGDX's headless backend with a stand-in
 * GL20 for the GPU, a 720x1280 portrait screen and preferences in a temp folder. The test drives
 * the frames: each frame is 1/60 s, runs due Timer tasks and posted runnables, then renders.
 * Services are the desktop stand-ins; GDPR applies only if the test says so.
 */
public class HeadlessGame {
    public static final int WIDTH = 720;
    public static final int HEIGHT = 1280;
    /**
     * Every frame counts as exactly this much game time, whatever the real clock says.
     */
    public static final float FRAME = 1f / 60f;

    /** The desktop stand-ins, with isGdprApplicable() answering the field. */
    public static class Resolver extends DesktopLauncher {
        public boolean gdprApplicable;

        @Override
        public boolean isGdprApplicable() {
            return gdprApplicable;
        }
    }

    public final InvadersGame game;
    public final ActionResolver resolver;
    public final AppParams params;
    public final File prefsDir;

    private final App app;
    private final Method timerUpdate;
    private final LifecycleListener timerThread;
    private long timerMillis;
    private long frameNanos;

    /** Starts the game with these services and params, preferences kept under prefsDir. */
    public HeadlessGame(ActionResolver resolver, AppParams params, File prefsDir) {
        this.resolver = resolver;
        this.params = params;
        this.prefsDir = prefsDir;

        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No loop of its own: the backend's thread only runs the empty listener and ends.
        config.updatesPerSecond = -1;
        app = new App(config);
        try {
            // The backend's thread must have ended before this thread takes over the global Gdx
            // state.
            app.loopThread().join();
            // Timer.update is private, so it is called reflectively to run due tasks on the test's
            // thread.
            timerUpdate = Timer.class.getDeclaredMethod("update", long.class, long.class);
            timerUpdate.setAccessible(true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // GL has to be set before create(), since shaders and textures are made there.
        Gdx.gl = Gdx.gl20 = gl();
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return WIDTH; }
            @Override public int getHeight() { return HEIGHT; }
            @Override public int getBackBufferWidth() { return WIDTH; }
            @Override public int getBackBufferHeight() { return HEIGHT; }
            @Override public float getDeltaTime() { return FRAME; }
            @Override public float getPpiX() { return 320f; }
            @Override public float getPpiY() { return 320f; }
            @Override public GL20 getGL20() { return Gdx.gl20; }
        };
        // The processor is kept so input() returns what the game set.
        Gdx.input = new MockInput() {
            private InputProcessor processor;
            @Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
            @Override public InputProcessor getInputProcessor() { return processor; }
        };
        // The Timer's own thread is held paused: a paused Timer schedules from the moment it was
        // paused, and frames() re-pauses it each frame and runs the tasks that are due.
        Timer.instance();
        // Must follow Timer.instance() directly: peek() takes the lifecycle listener added last.
        timerThread = app.lifecycleListeners().peek();
        timerThread.pause();
        // This is the real-clock baseline that frames() measures from.
        timerMillis = System.nanoTime() / 1000000L;
        game = new InvadersGame(resolver, params);
        game.create();
        // As the backends do once the surface exists.
        game.resize(WIDTH, HEIGHT);
    }

    /** First start: empty preferences in a new temp folder, GDPR not applicable. */
    public static HeadlessGame firstStart(boolean showSplash) {
        return firstStart(new Resolver(), showSplash);
    }

    /** First start with these services: empty preferences in a new temp folder. */
    public static HeadlessGame firstStart(ActionResolver resolver, boolean showSplash) {
        AppParams params = new AppParams();
        params.setShowSplash(showSplash);
        try {
            return new HeadlessGame(resolver, params, Files.createTempDirectory("invaders-prefs").toFile());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes the app (pause, dispose) and starts it again with the same preferences and services. */
    public HeadlessGame restart() {
        stop();
        // The same folder and services mean the new game loads what stop() saved.
        return new HeadlessGame(resolver, params, prefsDir);
    }

    /** Closes the app (pause, dispose) and deletes its preferences. */
    public void close() {
        stop();
        // listFiles() returns null if the folder is already gone.
        File[] files = prefsDir.listFiles();
        if (files != null) for (File file : files) file.delete();
        prefsDir.delete();
    }

    private void stop() {
        // pause() comes before dispose(), as on the platforms; the game saves on pause.
        game.pause();
        game.dispose();
    }

    /** Runs n frames: Timer tasks that 1/60 s more makes due, posted runnables, then render(). */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Tasks are shifted so that only frames count as time passing, not the real clock.
            long now = System.nanoTime() / 1000000L;
            // frameNanos grows by 16,666,666 ns each frame, and frameMillis is the whole
            // milliseconds this frame adds. Frame 1 adds 0 to 16 ms, frame 2 adds 16 to 33 ms,
            // giving 17 ms.
            long frameMillis = -frameNanos / 1000000L;
            frameNanos += (long) (FRAME * 1e9);
            frameMillis += frameNanos / 1000000L;
            // Tasks are pushed back by the real time that passed minus the game time, so they fall
            // due only with game time.
            Timer.instance().delay(now - timerMillis - frameMillis);
            timerMillis = now;
            // This keeps the Timer's own thread from running tasks between frames.
            timerThread.pause();
            try {
                timerUpdate.invoke(Timer.instance(), now, 5000L);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // This runs runnables posted with Gdx.app.postRunnable, on this thread, before the
            // render.
            app.executeRunnables();
            ((MockGraphics) Gdx.graphics).incrementFrameId();
            game.render();
        }
    }

    /** Runs frames covering the given seconds of game time. */
    public void seconds(float seconds) {
        // The count is rounded: 0.5 s gives 30 frames and 0.3 s gives 18.
        frames(Math.round(seconds / FRAME));
    }

    /** Runs frames until done answers true, for at most maxSeconds; returns done's last answer. */
    public boolean until(BooleanSupplier done, float maxSeconds) {
        // done is checked before every frame, so it may already hold with no frame run.
        for (int i = Math.round(maxSeconds / FRAME); i > 0 && !done.getAsBoolean(); i--) {
            frames(1);
        }
        return done.getAsBoolean();
    }

    /** The processor the game put into Gdx.input; send input through it. */
    public InputProcessor input() {
        return Gdx.input.getInputProcessor();
    }

    /** Taps the middle of a shown actor through input(), as a finger would. */
    public void tap(Actor actor) {
        // The actor's centre goes from local to stage to screen coordinates, which have y pointing
        // down.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        actor.getStage().stageToScreenCoordinates(point);
        // Down and up arrive with no frame between them.
        input().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        input().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    }

    /** Sends the app to the background, as the platform does. */
    public void pause() {
        game.pause();
    }

    /** Brings the app back to the foreground, as the platform does. */
    public void resume() {
        game.resume();
    }

    /** The preferences of that name as stored on disk (what the next start would read). */
    public Preferences prefs(String name) {
        return new HeadlessPreferences(new HeadlessFileHandle(new File(prefsDir, name), FileType.Absolute));
    }

    /**
     * GL that succeeds: shaders compile and link, objects get ids, other queries answer 0. A plain
     * proxy, since a Mockito mock records a stack trace on every GL call (some ms per frame).
     */
    static GL20 gl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.equals("glCreateShader") || name.equals("glCreateProgram") || name.startsWith("glGen")) {
                // Nonzero ids, because 0 means no object in GL.
                return 1;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            Class<?> type = method.getReturnType();
            // Primitive return types need a boxed value; returning null for them would throw when
            // unboxed. Void and object returns get null.
            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : type == float.class ? (Object) 0f : null;
        });
    }

    /** Headless application whose preferences live in prefsDir. */
    private class App extends HeadlessApplication {
        /**
         * One Preferences per name, so every getPreferences call for a name shares the same
         * unflushed values.
         */
        private final ObjectMap<String, Preferences> stored = new ObjectMap<>();

        App(HeadlessApplicationConfiguration config) {
            // The empty listener lets the backend's thread start and end without running the game.
            super(new ApplicationAdapter() {}, config);
        }

        Thread loopThread() {
            return mainLoopThread;
        }

        Array<LifecycleListener> lifecycleListeners() {
            return lifecycleListeners;
        }

        @Override
        public Preferences getPreferences(String name) {
            Preferences prefs = stored.get(name);
            if (prefs == null) {
                prefs = new HeadlessPreferences(new HeadlessFileHandle(new File(prefsDir, name), FileType.Absolute));
                stored.put(name, prefs);
            }
            return prefs;
        }
    }
}
