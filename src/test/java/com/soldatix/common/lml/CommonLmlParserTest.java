package com.soldatix.common.lml;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;
import com.soldatix.common.scene2d.HoleFillActor;
import com.soldatix.common.scene2d.InputDelegatePane;
import com.soldatix.common.scene2d.ShrinkContainer;

import org.junit.BeforeClass;
import org.junit.Test;

import lv.yarr.common.gdpr.scene2d.SwitchBox;
import lv.yarr.invaders.game.overlay.gdpr.lml.GdprOverlayLmlSyntax;
import lv.yarr.invaders.game.screens.game.hud.lml.GameScreenLmlSyntax;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;

public class CommonLmlParserTest {

    private static Skin skin;

    @BeforeClass
    public static void setUpGdx() {
        new HeadlessApplication(new ApplicationAdapter() {});
        // Stage's viewport update calls glViewport; there is no GPU here.
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        skin = new Skin();
        skin.add("default", new Button.ButtonStyle());
        skin.add("default", new HoleFillActor.Style(new BaseDrawable(), new BaseDrawable()));
    }

    @Test
    public void gdprParserInjectsBareActorsAndCallsBareActions() {
        CommonLmlParser parser = (CommonLmlParser) new CommonLmlParserBuilder()
                .syntax(new GdprOverlayLmlSyntax())
                .skin(skin)
                .action(":empty", new EmptyActorConsumer())
                .build();
        PageView page = new PageView();
        parser.getData().addActionContainer(page.getViewId(), page);

        Stack root = LmlUtils.parseLmlTemplate(parser, page, Gdx.files.classpath("com/soldatix/common/lml/page.lml"));

        assertNotNull(page.sbxAnalytics);
        assertSame(root, page.sbxAnalytics.getParent());
        assertTrue(page.footerShrink instanceof ShrinkContainer);
        assertSame(page.inputDelegate, page.footerShrink.getActor());
        assertNotNull(page.holeFillFocus);

        page.sbxAnalytics.setChecked(true);
        assertSame(page.sbxAnalytics, page.changedSwitch);
        assertTrue(page.sbxAnalytics.isChecked());

        // A view without a template of its own is filled from the actors parsed before.
        HolderView holder = new HolderView();
        parser.processLmlFieldAnnotations(holder);
        assertSame(root, holder.pageHolder);
    }

    @Test
    public void itemsSharingViewIdEachGetTheirOwnActions() {
        LmlParser parser = new CommonLmlParserBuilder()
                .syntax(new GameScreenLmlSyntax())
                .skin(skin)
                .build();
        Stage stage = new Stage(new ScreenViewport(), mock(Batch.class));
        ItemView first = new ItemView(stage);
        ItemView second = new ItemView(stage);
        // The first item stands for a view that registered itself before parsing.
        parser.getData().addActionContainer(first.getViewId(), first);

        Container<?> firstRoot = LmlUtils.parseLmlTemplate(parser, first, true, Gdx.files.classpath("com/soldatix/common/lml/item.lml"));
        Container<?> secondRoot = LmlUtils.parseLmlTemplate(parser, second, true, Gdx.files.classpath("com/soldatix/common/lml/item.lml"));

        assertSame(firstRoot, first.btnItem.getParent());
        assertSame(secondRoot, second.btnItem.getParent());
        assertNull(firstRoot.getStage());
        assertNull(secondRoot.getStage());
        assertEquals(0, stage.getActors().size);
        assertSame(first, parser.getData().getActionContainer(first.getViewId()).getActionContainer());

        second.btnItem.setChecked(true);
        assertEquals(0, first.changes);
        assertEquals(1, second.changes);
        first.btnItem.setChecked(true);
        assertEquals(1, first.changes);
        assertEquals(1, second.changes);
    }

    public static class PageView implements LmlView, ActionContainer {
        @LmlActor SwitchBox sbxAnalytics;
        @LmlActor Container<?> footerShrink;
        @LmlActor InputDelegatePane inputDelegate;
        @LmlActor HoleFillActor holeFillFocus;
        SwitchBox changedSwitch;

        @LmlAction
        void onOptionChanged(SwitchBox switchBox) {
            changedSwitch = switchBox;
        }

        @Override
        public Stage getStage() {
            return null;
        }

        @Override
        public String getViewId() {
            return "PageView";
        }
    }

    public static class HolderView {
        @LmlActor Stack pageHolder;
    }

    public static class ItemView implements LmlView, ActionContainer {
        private final Stage stage;
        @LmlActor Button btnItem;
        int changes;

        ItemView(Stage stage) {
            this.stage = stage;
        }

        @LmlAction
        void onItemChanged() {
            changes++;
        }

        @Override
        public Stage getStage() {
            return stage;
        }

        @Override
        public String getViewId() {
            return "ItemView";
        }
    }
}
