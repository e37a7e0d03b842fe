/*
 * Options page with two switches bound to the overlay model's analytics and targeted-ads flags.
 * showPage loads page-options.lml, copies the model values into the switches and styles the
 * confirm button. Each switch change writes both switches back to the model and restyles the
 * button. The button gets the accent style when both flags are allowed and the warning style
 * otherwise, and it plays a scale pulse whenever that all-allowed state flips.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.common.gdpr.scene2d.SwitchBox;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlay;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayModel;
import lv.yarr.invaders.game.overlay.gdpr.controllers.LmlGdprController;

import static com.badlogic.gdx.math.Interpolation.pow5Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.soldatix.common.scene2d.actions.ActionsExt.post;

public class OptionsPageController extends LmlGdprController implements PageManagerController.PageNode {

    /**
     * The LML parser fills these from template actors whose ids match the field names during
     * parseLmlTemplate.
     */
    @LmlActor SwitchBox sbxAnalytics;
    @LmlActor SwitchBox sbxTargetAds;
    @LmlActor Button btnConfirm;

    private Actor rootView;
    /**
     * Guards onOptionChanged, because setChecked in showPage may fire the change action before the
     * view is ready, and those calls must not overwrite the model.
     */
    private boolean shown = false;
    /**
     * Last styled all-allowed state. It starts false, so opening the page with both flags already
     * true plays the pulse once.
     */
    private boolean wasAllAllowed = false;

    public OptionsPageController(GdprOverlay gdprOverlay) {
        super(gdprOverlay);
    }

    @Override
    public void showPage(Group parent) {
        rootView = parseLmlTemplate(resolveFile("lml/page-options.lml"));
        parent.addActor(rootView);
        stage.setKeyboardFocus(rootView);

        GdprAnimations.showPage(rootView);

        GdprOverlayModel model = gdprOverlay.getModel();
        sbxAnalytics.setChecked(model.isAllowAnalytics());
        sbxTargetAds.setChecked(model.isAllowTargetAds());
        updateConfirmButtonState();

        shown = true;
    }

    @Override
    public void hidePage(Group parent) {
        shown = false;
        rootView.setTouchable(Touchable.disabled);
        GdprAnimations.hidePage(rootView);
        rootView = null;
    }

    @LmlAction
    void onOptionChanged(SwitchBox switchBox) {
        if (!shown) return;

        updateModelFromView();
        updateConfirmButtonState();
    }

    private void updateModelFromView() {
        GdprOverlayModel model = gdprOverlay.getModel();
        model.setAllowAnalytics(sbxAnalytics.isChecked());
        model.setAllowTargetAds(sbxTargetAds.isChecked());
    }

    private void updateConfirmButtonState() {
        GdprOverlayModel model = gdprOverlay.getModel();
        Skin skin = lmlParser.getData().getDefaultSkin();

        boolean allAllowed =
                model.isAllowAnalytics()
                        && model.isAllowTargetAds();

        btnConfirm.setStyle(allAllowed
                ? skin.get("accent", TextButton.TextButtonStyle.class)
                : skin.get("warning", TextButton.TextButtonStyle.class));

        // Example: with analytics on, turning on targeted ads moves allAllowed from false to true
        // and pulses the button, and turning analytics off afterwards pulses it again.
        if (allAllowed != wasAllAllowed) {
            btnConfirm.clearActions();
            btnConfirm.addAction(post(sequence(
                    ActionsExt.origin(Align.center),
                    Actions.scaleTo(1.2f, 1.2f),
                    Actions.scaleTo(1.0f, 1.0f, 0.5f, pow5Out)
            )));
        }
        wasAllAllowed = allAllowed;
    }
}
