package lv.yarr.common.gdpr.scene2d;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A two-state switch. Toggling it, by a click or by {@link #setChecked(boolean)}, fires a
 * ChangeEvent. Drawn with a {@link Button.ButtonStyle}: {@code up} is "off", {@code checked} is "on".
 */
public class SwitchBox extends Button {

    public SwitchBox(Skin skin, String styleName) {
        super(skin, styleName);
    }
}
