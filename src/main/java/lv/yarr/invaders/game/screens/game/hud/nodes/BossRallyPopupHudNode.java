/*
 * Shows the boss rally popup: a Spine skeleton whose pins, boss markers and track fill show
 * progress through the rally days, with a button to claim the current day's reward. Context events
 * call show and hide. Show parses an LML template into the holder found during initialize,
 * animates it in and fills the track from the BossRallyHandler model. Hide animates the content
 * out and removes it afterwards, but clears popupRoot and the actor fields at once, so a new show
 * can start while the old popup is still leaving. Claiming goes through the handler and then
 * hides.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.graphics.ParticleEffectX;
import com.soldatix.common.scene2d.ParticleEffectActor;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.soldatix.common.spine.SpecificEventListener;
import com.soldatix.common.spine.scene2d.SkeletonGroup;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.HideBossRallyPopupEvent;
import lv.yarr.invaders.game.events.ShowBossRallyPopupEvent;
import lv.yarr.invaders.game.logic.bossrally.BossRallyDay;
import lv.yarr.invaders.game.logic.bossrally.BossRallyDayState;
import lv.yarr.invaders.game.logic.bossrally.BossRallyHandler;
import lv.yarr.invaders.game.logic.bossrally.BossRallyModel;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class BossRallyPopupHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = BossRallyPopupHudNode.class.getSimpleName();

    @LmlActor SkeletonGroup skelPopup;
    @LmlActor Group contentRoot;
    @LmlActor ParticleEffectActor peCollectReady;
    @LmlActor Label lblPathPinDay;
    @LmlActor Button btnClaimReward;
    @LmlActor Image imgBackgroundDim;

    private BossRallyHandler bossRallyHandler;

    private Actor popupRoot;
    private Stack popupHolder;

    private final GameContext ctx;

    public BossRallyPopupHudNode(GameContext ctx, GameHud hud) {
        super(hud);

        this.ctx = ctx;

        // Both skeleton data sets are read with the skin's atlas and registered in the skin by
        // name, so the template can refer to them.
        skin.add("popup-boss-rally", new SkeletonJson(skin.getAtlas())
                .readSkeletonData(Gdx.files.internal("skeletons/hud/popup-boss-rally.json")), SkeletonData.class);
        skin.add("boss-rally-reward-preview", new SkeletonJson(skin.getAtlas())
                .readSkeletonData(Gdx.files.internal("skeletons/hud/boss-rally-reward-preview.json")), SkeletonData.class);
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        bossRallyHandler = InvadersGame.inst().getGameLogic().getBossRallyHandler();
        // Found by name in the HUD root; every show adds the popup here.
        popupHolder = hudRoot.findActor("popupHolder");

        ctx.getEvents().addHandler(this, ShowBossRallyPopupEvent.class, HideBossRallyPopupEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShowBossRallyPopupEvent) {
            show();
        } else if (event instanceof HideBossRallyPopupEvent) {
            hide();
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        ctx.getEvents().removeHandler(this);
        this.popupHolder = null;
    }

    @LmlAction
    public void show() {
        // A null popupRoot means no popup is open, so repeated show events do nothing.
        if (popupRoot == null) {
            popupRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/popup-boss-rally.lml"));
            popupHolder.add(popupRoot);

            // The dim starts fully transparent and fades in over 0.25 s.
            imgBackgroundDim.getColor().a = 0;
            imgBackgroundDim.addAction(Actions.fadeIn(0.25f));

            // Content is shifted up 250 and then slides back down over 0.4 s while fading in, so
            // it ends where the layout placed it.
            SequenceAction action = Actions.sequence(
                    Actions.moveBy(0, +250f),
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.moveBy(0, -250f, 0.40f, Interpolation.exp10Out),
                            Actions.fadeIn(0.25f)
                    )
            );
            // The content stays hidden and transparent until the sequence makes it visible, so it
            // does not flash at its final position first.
            contentRoot.setVisible(false);
            contentRoot.getColor().a = 0f;
            contentRoot.addAction(ActionsExt.post(action));

            // Setup extra sugar FX
            skelPopup.getAnimState().addListener(new SpecificEventListener("btn-collect-pulse") {
                @Override
                protected void onEvent(AnimationState.TrackEntry trackEntry, Event event) {
                    if (!btnClaimReward.isDisabled()) {
                        ParticleEffectX effect = peCollectReady.getEffect();
                        effect.reset();
                        effect.start();
                    }
                }
            });

            // Runs after parsing, because it writes to the new template's skeleton, label and
            // button.
            updateTrackState();
        }
    }

    @LmlAction
    public void hide() {
        if (popupRoot != null) {
            // Input is cut off at once so the popup cannot be pressed during its exit animation.
            popupRoot.setTouchable(Touchable.disabled);
            // Listeners are cleared before the fields are nulled, so the pulse listener never
            // reads a null claim button.
            skelPopup.getAnimState().clearListeners();

            imgBackgroundDim.addAction(Actions.fadeOut(0.25f));

            // Moves down 250 over 0.4 s while fading out over 0.3 s, then removes the whole popup
            // root rather than only the content.
            SequenceAction action = Actions.sequence(
                    Actions.parallel(
                            Actions.moveBy(0, -250f, 0.4f, Interpolation.pow3In),
                            Actions.fadeOut(0.3f)
                    ),
                    ActionsExt.target(popupRoot, Actions.removeActor())
            );
            contentRoot.addAction(ActionsExt.post(action));

            // Cleared now rather than after the animation; the running action keeps the actors it
            // needs.
            popupRoot = null;

            contentRoot = null;
            imgBackgroundDim = null;
            skelPopup = null;
            lblPathPinDay = null;
            btnClaimReward = null;
            peCollectReady = null;
        }
    }

    @LmlAction
    void claimReward() {
        bossRallyHandler.claimReward();

        hide();
    }

    private void updateTrackState() {
        Skeleton skeleton = skelPopup.getSkeleton();

        I18NBundle i18nBundle = lmlParser.getData().getDefaultI18nBundle();

        BossRallyModel model = bossRallyHandler.getModel();
        // Days before the active index are passed, days after it are ahead, and the day at it is
        // current. With five days and index 2, pins 0 and 1 are passed, pin 2 is current, and pins
        // 3 and 4 are ahead.
        int currentPin = model.getActiveDayIndex();
        Array<BossRallyDay> days = model.getRallyDays();
        boolean claimButtonDisabled = true;
        for (int i = 0; i < days.size; i++) {
            BossRallyDay day = days.get(i);
            // Slot and bone names carry the day index, so the skeleton must define one path-pin
            // and one boss-pin per day.
            String pathBoneName = "path-pin" + i;
            String bossBoneName = "boss-pin" + i;
            if (i < currentPin) {
                skeleton.setAttachment(pathBoneName, "passed");
            } else if (i > currentPin) {
                skeleton.setAttachment(pathBoneName, "ahead");
            } else {
                skeleton.setAttachment(pathBoneName, "current");

                // Update day label
                Bone pinBone = skeleton.findBone(pathBoneName);
                // The day label bone sits 32 units below the current pin, and the text counts days
                // from one, so index 2 shows day 3.
                skeleton.findBone("day-label").setPosition(pinBone.getX(), pinBone.getY() - 32f);
                lblPathPinDay.setText(i18nBundle.format("brDayLabel", i+1));

                // Update claim button state
                if (day.getState() == BossRallyDayState.COMPLETED) {
                    claimButtonDisabled = false;
                }
            }

            // Any state other than INCOMPLETE marks that day's boss as defeated, whether or not
            // the day is current.
            if (day.getState() != BossRallyDayState.INCOMPLETE) {
                skeleton.setAttachment(bossBoneName, "defeated");
            }
        }

        // The share of the track that is filled: index 2 of five days gives 2 / 4 = 0.5, so the
        // fill bone is scaled to half its width.
        float trackProgress = ((float) currentPin) / (days.size-1);
        skeleton.findBone("path-track-fill-base").setScaleX(trackProgress);

        btnClaimReward.setDisabled(claimButtonDisabled);
    }
}
