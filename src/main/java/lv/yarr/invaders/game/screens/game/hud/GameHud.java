/*
 * Builds and runs the game screen's HUD: a scene2d stage with its own batch and extended viewport,
 * an LML parser wired to the HUD skin and i18n bundles, and a set of HUD nodes keyed by class. The
 * constructor registers every node, parses a shared template file and then the screen template,
 * adds the resulting root stack to the stage, and only then initializes each node with that root.
 * Each frame update ticks every node, then acts and draws the stage. dispose detaches the stage
 * from input before disposing nodes, stage, batch and resources in that order.
 */
package lv.yarr.invaders.game.screens.game.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.common.lml.CommonLmlParser;
import com.soldatix.common.lml.CommonLmlParserBuilder;
import com.soldatix.common.lml.EmptyActorConsumer;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.lml.GameScreenLmlSyntax;
import lv.yarr.invaders.game.screens.game.hud.nodes.AwayReportPopupHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.BossRallyPopupHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.FooterTabHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.HeaderCommonHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.HeaderLevelHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.HudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.InitialFadeInHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.PowerUpBannerHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.PowerUpMenuHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.RewardCollectPopupHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.SettingMenuHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.ShipRosterHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.ShopMenuHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.StarterPackPopupHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.tutorial.CoinFlowEffectHudNode;
import lv.yarr.invaders.game.screens.game.hud.nodes.tutorial.TutorialManagerHudNode;

public class GameHud implements LmlView, ActionContainer, Disposable {
    private static final String TAG = GameHud.class.getSimpleName();

    /**
     * Keyed by each node's concrete class, so registering two nodes of the same class keeps only
     * the later one; ArrayMap keeps insertion order, which fixes the order nodes are initialized,
     * updated and disposed.
     */
    private final ArrayMap<Class<? extends HudNode>, HudNode> hudNodes = new ArrayMap<>();

    private final GameContext ctx;
    private final HudResources hudResources;
    private final Batch batch;
    private final Stage stage;
    private final CommonLmlParser lmlParser;
    private final Stack hudRoot;

    public GameHud(GameContext ctx) {
        this.ctx = ctx;

        hudResources = new HudResources();
        batch = new PolygonSpriteBatch();
        // The ExtendViewport keeps the reference width and height as the minimum world size and
        // extends one axis to match the screen's aspect ratio.
        stage = new Stage(new ExtendViewport(Constants.REFERENCE_WIDTH, Constants.REFERENCE_HEIGHT), batch);
        stage.addListener(new StageDebugInputListener());
        // The stage joins the shared input multiplexer with priority 1000 here, and dispose
        // removes it again.
        ctx.getData().inputMultiplexer.addProcessor(stage, 1000);

        // Actions are registered under this view's id so templates can call methods of this class,
        // and ':empty' maps to an EmptyActorConsumer; HUD-internal strings come from a second
        // bundle registered as 'hud'.
        lmlParser = (CommonLmlParser) new CommonLmlParserBuilder()
                .syntax(new GameScreenLmlSyntax())
                .skin(hudResources.skin)
                .i18nBundle(I18NBundle.createBundle(Gdx.files.internal("i18n/common")))
                .i18nBundle("hud", I18NBundle.createBundle(Gdx.files.internal("i18n/hud_internal")))
                .actions(getViewId(), this)
                .action(":empty", new EmptyActorConsumer())
                .build();

        // Create hud nodes
        registerHudNode(new HeaderCommonHudNode(ctx, this));
        // Nodes are constructed before any template is parsed, so their constructors cannot reach
        // the root stack; work that needs actors belongs in initialize.
        registerHudNode(new HeaderLevelHudNode(ctx, this));
        registerHudNode(new ShipRosterHudNode(ctx, this));
        registerHudNode(new PowerUpMenuHudNode(ctx, this));
        registerHudNode(new ShopMenuHudNode(ctx, this));
        registerHudNode(new SettingMenuHudNode(ctx, this));
        registerHudNode(new FooterTabHudNode(ctx, this));
        registerHudNode(new AwayReportPopupHudNode(ctx, this));
        registerHudNode(new RewardCollectPopupHudNode(ctx, this));
        registerHudNode(new StarterPackPopupHudNode(ctx, this));
        registerHudNode(new InitialFadeInHudNode(this));
        registerHudNode(new PowerUpBannerHudNode(this));
        registerHudNode(new BossRallyPopupHudNode(ctx, this));
        registerHudNode(new TutorialManagerHudNode(ctx, this));
        registerHudNode(new CoinFlowEffectHudNode(this));

        // Compile templates
        lmlParser.parseTemplate(Gdx.files.internal("lml/screen-game/commons.lml"));
        // Parse hud lml template
        hudRoot = LmlUtils.parseLmlTemplate(lmlParser, this, false, Gdx.files.internal("lml/screen-game/screen-game.lml"));
        // The parsed root stack becomes a top-level actor of the stage before any node sees it.
        stage.addActor(hudRoot);

        // Initialize all the hud nodes
        for (int i = 0; i < hudNodes.size; i++) {
            // Runs after parsing so each node can look up its actors inside the root stack.
            hudNodes.getValueAt(i).initialize(hudRoot);
        }
    }

    @Override
    public void dispose() {
        // Removing the stage from the multiplexer first stops input from reaching actors while
        // they are being torn down.
        ctx.getData().inputMultiplexer.removeProcessor(stage);

        for (int i = 0; i < hudNodes.size; i++) {
            hudNodes.getValueAt(i).dispose();
        }
        // After this, getHudNode returns null for every class.
        hudNodes.clear();

        // The stage is disposed before the batch it was given, and the resources holding the skin
        // last, after every actor that draws with them.
        stage.dispose();
        batch.dispose();
        hudResources.dispose();
    }

    @Override
    public String getViewId() {
        // Yields 'GameHud', the same id under which this object was registered as the parser's
        // action container.
        return getClass().getSimpleName();
    }

    @Override
    public Stage getStage() {
        return stage;
    }

    public void resize(int width, int height) {
        // Passing true recenters the camera, so any extra world space is split evenly around the
        // reference area.
        stage.getViewport().update(width, height, true);

        Gdx.app.log(TAG, "Stage size: " + (int) stage.getWidth() + "x" + (int) stage.getHeight());
    }

    public void update(float delta) {
        // The delta argument is ignored; nodes and the stage step by the frame delta libGDX
        // reports instead.
        float deltaTime = Gdx.graphics.getDeltaTime();

        // Nodes update before the stage acts and draws, so changes they make to actors show in
        // this same frame.
        for (int i = 0; i < hudNodes.size; i++) {
            hudNodes.getValueAt(i).update(deltaTime);
        }

        stage.act(deltaTime);
        stage.draw();
    }

    public <T extends HudNode> T getHudNode(Class<T> hudNodeType) {
        // Unchecked cast; returns null when no node of exactly that class is registered, because
        // lookups match concrete classes, not supertypes.
        return (T) hudNodes.get(hudNodeType);
    }

    public <View> void processLmlFields(View view) {
        // Lets another view have its LML-annotated fields filled through the same parser that
        // built the HUD.
        lmlParser.processLmlFieldAnnotations(view);
    }

    public LmlParser getLmlParser() {
        return lmlParser;
    }

    public Stack getRoot() {
        return hudRoot;
    }

    private void registerHudNode(HudNode hudNode) {
        hudNodes.put(hudNode.getClass(), hudNode);
    }

    private class StageDebugInputListener extends InputListener {

        /**
         * Flipped by the Q key; mirrors whether debug outlines are drawn for every actor on the
         * stage.
         */
        private boolean stageDebug = false;

        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            // Q is always reported as handled; any other key defers to InputListener, whose
            // default keyDown returns false.
            boolean handled = true;
            switch (keycode) {
                case Input.Keys.Q:
                    stageDebug = !stageDebug;
                    stage.setDebugAll(stageDebug);
                    break;

                default:
                    handled = super.keyDown(event, keycode);
                    break;
            }
            return handled;
        }
    }
}
