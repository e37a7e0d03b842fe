/*
 * A Container whose min and pref width and height drop to zero while it is hidden, so an enclosing
 * layout gives it no space. Changing visibility invalidates the hierarchy so parents lay out again
 * with the new sizes.
 */
package com.soldatix.common.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

/**
 * The {@link Container} that reports zero sizes when hidden.
 */
public class ShrinkContainer<T extends Actor> extends Container<T> {

    public ShrinkContainer() {
        super();
    }

    public ShrinkContainer(T actor) {
        super(actor);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Without this, parents would keep their cached sizes until something else invalidated
        // them.
        invalidateHierarchy();
    }

    @Override
    public float getPrefWidth() {
        return isVisible() ? super.getPrefWidth() : 0;
    }

    @Override
    public float getPrefHeight() {
        return isVisible() ? super.getPrefHeight() : 0;
    }

    @Override
    public float getMinWidth() {
        return isVisible() ? super.getMinWidth() : 0;
    }

    @Override
    public float getMinHeight() {
        return isVisible() ? super.getMinHeight() : 0;
    }

}
