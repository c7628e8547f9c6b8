/*
 * Shows a non-modal, centered text message on a stage that fades in, stays for a given time, fades
 * out and removes itself. The static show methods are the only entry points; each hides the toast
 * kept in the static field before building a new one, and construction sizes, places and starts
 * the toast at once.
 */
package com.syvevel.gdx.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class TSToast extends Dialog {
    public static final float DURATION_SHORT = 1f;
    public static final float DURATION_LONG = 2f;

    private static final int DEFAULT_PADDING = 20;
    private static final float DEFAULT_FADE_DURATION = .8f;

    /**
     * Last toast created; it is not cleared when the fade sequence removes it from the stage.
     */
    private static TSToast instance = null;

    private Skin skin;

    private TSToast(String title, Skin skin, String windowStyleName, Stage stage, float duration) {
        super("", skin, windowStyleName);
        this.skin = skin;
        render(title, stage, duration);
    }

    public static void show(String title, Skin skin, String windowStyleName, Stage stage) {
        show(title, skin, windowStyleName, stage, DURATION_SHORT);
    }

    public static void show(String title, Skin skin, String windowStyleName, Stage stage, float duration) {
        if (instance != null) {
            instance.hide();
            instance = null;
        }

        instance = new TSToast(title, skin, windowStyleName, stage, duration);
    }

    private void render(String title, Stage stage, float duration) {
        Label label = new Label(title, skin.get(Label.LabelStyle.class));
        label.setWrap(true);
        label.setAlignment(Align.center);

        // Sized from the label's current size plus 20 on every side: a 200 by 30 label gives a 240
        // by 70 toast.
        this.setWidth(label.getWidth() + 2f * TSToast.DEFAULT_PADDING);
        this.setHeight(label.getHeight() + 2f * TSToast.DEFAULT_PADDING);

        this.getContentTable().add(label).width(label.getWidth()).expand().align(Align.center).pad(TSToast.DEFAULT_PADDING);

        // Centered on the stage: on 800 by 480, a 240 by 70 toast lands at (280, 205).
        float px = (stage.getWidth() - this.getWidth()) / 2f;
        float py = (stage.getHeight() - this.getHeight()) / 2f;
        this.setPosition(px, py);

        // Non-modal, so touches outside the toast still reach other actors.
        this.setModal(false);

        this.layout();

        stage.addActor(this);

        // Starts transparent, fades in for 0.8 s, holds for duration, then fades out and leaves the
        // stage, so it no longer takes touches. Total time is duration + 1.6 s.
        this.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.fadeIn(DEFAULT_FADE_DURATION, Interpolation.fade),
                Actions.delay(duration),
                Actions.fadeOut(DEFAULT_FADE_DURATION, Interpolation.fade),
                Actions.removeActor()));
    }
}
