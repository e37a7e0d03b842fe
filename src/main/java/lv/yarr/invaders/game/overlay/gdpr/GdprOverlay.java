/*
 * A self-contained GDPR consent screen, drawn with its own SpriteBatch and a Stage on an
 * ExtendViewport. The constructor works in a fixed order: resources, stage, viewport size, LML
 * parser, page controllers, shared templates, root template, controller initialization, show
 * animation, and finally holding the game pause. show and hide attach the stage to the shared
 * input multiplexer and detach it. The LML actions end the flow through closeOverlay, which
 * releases the pause, animates out, and later asks the manager to remove the overlay before
 * handing the model's choices to the listener.
 */
package lv.yarr.invaders.game.overlay.gdpr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.common.CommonUtils;
import com.soldatix.common.PrioritizedInputMultiplexer;
import com.soldatix.common.lml.CommonLmlParser;
import com.soldatix.common.lml.CommonLmlParserBuilder;
import com.soldatix.common.lml.EmptyActorConsumer;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import java.util.Locale;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.overlay.InvadersOverlayManager;
import lv.yarr.invaders.game.overlay.gdpr.controllers.GdprController;
import lv.yarr.invaders.game.overlay.gdpr.controllers.general.GdprAnimations;
import lv.yarr.invaders.game.overlay.gdpr.controllers.general.IntroPageController;
import lv.yarr.invaders.game.overlay.gdpr.controllers.general.OptionsPageController;
import lv.yarr.invaders.game.overlay.gdpr.controllers.general.OverviewPageController;
import lv.yarr.invaders.game.overlay.gdpr.controllers.general.PageManagerController;
import lv.yarr.invaders.game.overlay.gdpr.lml.GdprOverlayLmlSyntax;

public class GdprOverlay extends ScreenAdapter implements LmlView, ActionContainer {

    private static final String TAG = GdprOverlay.class.getSimpleName();
    /**
     * resize compares CommonUtils.getScreenSize() with this value; above it, the minimum world
     * size is 2x of 720x960 instead of 1.5x.
     */
    private static final float BIG_SCREEN_THRESHOLD = 6f;

    private InvadersOverlayManager overlayManager;
    private GdprOverlayListener listener;

    private final PrioritizedInputMultiplexer inputMultiplexer;
    private final GdprOverlayModel model;
    private final GdprResources resources;
    /**
     * Keyed by each controller's concrete class, so a second controller of the same class replaces
     * the first, and getController needs that exact class.
     */
    private final ArrayMap<Class<? extends GdprController>, GdprController> controllers = new ArrayMap<>();

    private final SpriteBatch batch;
    private final ExtendViewport viewport;
    private final Stage stage;

    private final CommonLmlParser lmlParser;
    private final Stack rootView;

    /**
     * Set by the first closeOverlay call, so later calls do nothing and the pause is released only
     * once.
     */
    private boolean overlayClosing = false;

    public GdprOverlay(PrioritizedInputMultiplexer inputMultiplexer, GdprOverlayParams overlayParams) {
        this.inputMultiplexer = inputMultiplexer;
        this.model = new GdprOverlayModel(overlayParams);

        resources = new GdprResources();

        batch = new SpriteBatch();
        // Starts with a zero minimum size; the resize call in the constructor sets the real
        // minimum world before anything is drawn.
        viewport = new ExtendViewport(0, 0);
        stage = new Stage(viewport, batch);

        // Debug helper: pressing Q toggles outlines on all stage actors.
        stage.addListener(new StageDebugInputListener());

        //Update viewport size
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        // Set up LML parser.
        lmlParser = (CommonLmlParser) new CommonLmlParserBuilder()
                .syntax(new GdprOverlayLmlSyntax())
                .skin(resources.skin)
                .i18nBundle(I18NBundle.createBundle(resolveFile("i18n/main"), Locale.US))
                .actions(getViewId(), this)
                .action(":empty", new EmptyActorConsumer())
                .build();

        // Register controllers.
        registerController(new IntroPageController(this));
        registerController(new OverviewPageController(this));
        registerController(new OptionsPageController(this));
        // Of the four controllers, only the page manager is given the overlay params.
        registerController(new PageManagerController(this, overlayParams));

        // Load commons templates.
        lmlParser.parseTemplate(resolveFile("lml/commons.lml"));

        // Create main template.
        rootView = LmlUtils.parseLmlTemplate(lmlParser, this, resolveFile("lml/root.lml"));
        // The parsed root goes on the stage before the controllers are initialized, so initialize
        // runs with the whole view tree in place.
        stage.addActor(rootView);

        // Initialize controllers.
        for (int idx = 0, size = controllers.size; idx < size; idx++) {
            // Controllers are initialized in the order they were registered, since ArrayMap keeps
            // insertion order.
            GdprController controller = controllers.getValueAt(idx);
            controller.initialize();
        }

        // Show overlay.
        GdprAnimations.showOverlay(rootView);

        // Hold onto pause.
        InvadersGame.inst().getPauseManager().holdPause(TAG);
    }

    @Override
    public void show() {
        super.show();
        // Input reaches the stage only between show and hide; the stage is added with priority
        // 1000, and addOverlay and removeOverlay drive these calls.
        inputMultiplexer.addProcessor(stage, 1000);
    }

    @Override
    public void hide() {
        super.hide();
        inputMultiplexer.removeProcessor(stage);
    }

    @Override
    public void dispose() {
        // The manager calls this after removeOverlay has hidden the overlay; it frees the skin,
        // the stage and the batch.
        super.dispose();
        resources.dispose();
        stage.dispose();
        batch.dispose();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Cap delta.
        delta = Math.min(delta, 1f / 30f);

        // Applies this viewport and centers its camera every frame, because other screens render
        // with their own viewports in the same frame.
        viewport.apply(true);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        boolean isBigScreen = CommonUtils.getScreenSize() > BIG_SCREEN_THRESHOLD;
        // Example: on a small screen the minimum world is 1080x1440; a 1080x2340 window gives
        // scale min(1080/1080, 2340/1440) = 1, and the world extends to 1080x2340.
        viewport.setMinWorldWidth(isBigScreen ? 720*2 : 720*1.5f);
        viewport.setMinWorldHeight(isBigScreen ? 960*2 : 960*1.5f);
        viewport.update(width, height, true);
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    @Override
    public String getViewId() {
        return getClass().getSimpleName();
    }

    @LmlAction
    public void acceptEverythingAndClose() {
        // Both flags are set before closing, so the result reports true for targeted ads and
        // analytics whatever the options page showed.
        model.allowEverything();
        closeOverlay();
    }

    @LmlAction
    public void closeOverlay() {
        if (!overlayClosing) {
            overlayClosing = true;

            InvadersGame.inst().getPauseManager().releasePause(TAG);

            // Touch is turned off at once so no button can fire during the hide animation.
            rootView.setTouchable(Touchable.disabled);
            GdprAnimations.hideOverlay(rootView, new Runnable() {
                @Override
                public void run() {
                    // Removal is posted to run later on the application thread instead of inside
                    // the animation callback, so the stage is not disposed while its callback is
                    // still running.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // hideGdpr disposes this overlay before the listener is called; the
                            // result reads only the model, which lives outside the disposed stage
                            // and resources.
                            overlayManager.hideGdpr(GdprOverlay.this);

                            // The listener is optional; with none set, the overlay simply closes
                            // and nothing reports the choices.
                            if (listener != null) {
                                listener.onGdprResult(new GdprOverlayResult(
                                        model.isAllowTargetAds(),
                                        model.isAllowAnalytics(),
                                        model.getPageIndex()));
                            }
                        }
                    });
                }
            });
        }
    }

    public void setOverlayManager(InvadersOverlayManager overlayManager) {
        this.overlayManager = overlayManager;
    }

    public void setListener(GdprOverlayListener listener) {
        this.listener = listener;
    }

    public GdprOverlayModel getModel() {
        return model;
    }

    public CommonLmlParser getLmlParser() {
        return lmlParser;
    }

    public Stack getRootView() {
        return rootView;
    }

    /**
     * Paths are relative to the GDPR assets root; the same resolver serves the i18n bundle and the
     * LML templates.
     */
    public FileHandle resolveFile(String path) {
        return resources.resolve(path);
    }

    public <View> void processLmlFields(View view) {
        lmlParser.processLmlFieldAnnotations(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends GdprController> T getController(Class<T> controllerType) {
        // The cast matches because each key is its value's own class; an unregistered type gives
        // null.
        return (T) controllers.get(controllerType);
    }

    private void registerController(GdprController controller) {
        controllers.put(controller.getClass(), controller);
    }

    /**
     * Q flips stageDebug and applies it to every actor; any other key falls through to
     * InputListener's default, which does not consume it.
     */
    private class StageDebugInputListener extends InputListener {

        private boolean stageDebug = false;

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean isTaken;
            switch (keycode) {
                case Input.Keys.Q: {
                    stageDebug = !stageDebug;
                    stage.setDebugAll(stageDebug);
                    isTaken = true;
                } break;
                default:
                    isTaken = super.keyDown(event, keycode);
                    break;
            }
            return isTaken;
        }
    }

}
