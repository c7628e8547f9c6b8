/*
 * Builds a dialog laid out as a header with optional background, icon and wrapped title, a
 * caller-filled content table, and a footer row of buttons, all stacked inside the Dialog's own
 * content table. The constructor only creates the three tables; callers then set backgrounds, icon
 * and padding and add content and buttons, and the first show assembles everything. The title
 * label also marks that assembly has happened, so later shows skip it.
 */
package com.syvevel.gdx.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.syvevel.one.managers.Assets;

public class TSDialog extends Dialog {
    private Table headerTable;
    private Table _contentTable;
    private Table footerTable;

    private Image headerIcon;
    private Drawable headerBackground;
    private Drawable footerBackground;

    private Label titleLabel;
    private Skin skin;
    private String title;
    /**
     * Used for cell padding and to narrow table widths; addButton reads it when called and the
     * first show reads it again, so set it before both.
     */
    private float defaultPad = 5f;
    /**
     * Incremented by both addButton overloads; zero leaves the footer out entirely.
     */
    private int buttonCount = 0;

    public TSDialog(String title, Skin skin, String windowStyleName) {
        // The window title is left empty because the title is drawn by a label in the header
        // table.
        super("", skin, windowStyleName);

        this.skin = skin;
        this.title = title;

        headerTable = new Table(skin);
        _contentTable = new Table(skin);
        footerTable = new Table(skin);
    }

    @Override
    public Dialog show(Stage stage) {
        // All building happens at the first show, so backgrounds, icon, padding and buttons must be
        // set before it. Showing it again after hide reuses what was built.
        if (titleLabel != null) {
            return super.show(stage);
        }
        return render(stage);
    }

    private Dialog render(Stage stage) {
        // Zero spacing so the header, content and footer rows sit without gaps.
        this.getContentTable().defaults().space(0f);
        this.getButtonTable().defaults().space(0f);

        if (headerBackground != null) {
            headerTable.setBackground(headerBackground);
        }

        if (headerIcon != null) {
            headerTable.add(headerIcon).width(Assets.buttonWidth).height(Assets.buttonHeight).align(Align.left).pad(defaultPad).padRight(headerIcon.getWidth());
        }

        Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = super.getStyle().titleFont;
        titleLabel = new Label(title, titleLabelStyle);
        titleLabel.setWrap(true);

        headerTable.add(titleLabel).expandX().fillX().align(Align.left).pad(defaultPad);

        // Header and content take the dialog width minus one pad per side, so the width must be
        // set before the first show; 400 wide with pad 5 gives 390.
        super.getContentTable().add(headerTable).width(this.getWidth() - defaultPad * 2f).row();
        super.getContentTable().add(_contentTable).width(this.getWidth() - defaultPad * 2f).row();

        if (footerBackground != null) {
            footerTable.setBackground(footerBackground);
        }

        if (buttonCount > 0) {
            // The footer narrows by two pads for each button plus one; two buttons with pad 5 on a
            // 400 wide dialog give 400 - 5*3*2 = 370.
            super.getContentTable().add(footerTable).align(Align.center).width(this.getWidth() - defaultPad * (buttonCount + 1) * 2f);
        }

        // Enter passes true and Escape passes false to result.
        super.key(Input.Keys.ENTER, true).key(Input.Keys.ESCAPE, false);

        // Recomputes layout so the cells just added are sized before the dialog appears.
        super.invalidateHierarchy();
        super.invalidate();
        super.layout();

        super.show(stage);

        return this;
    }

    public Table getHeaderTable() {
        return headerTable;
    }

    /**
     * Works only after the first show, since the title label is created there.
     */
    public void setTitle(String title) {
        this.title = title;
        titleLabel.setText(title);
    }

    public void setHeaderBackground(Drawable headerBackground) {
        this.headerBackground = headerBackground;
    }

    public void setFooterBackground(Drawable footerBackground) {
        this.footerBackground = footerBackground;
    }

    public void setHeaderIcon(Image headerIcon) {
        this.headerIcon = headerIcon;
    }

    public <T extends Actor> Cell<T> addContent(T actor) {
        return _contentTable.add(actor);
    }

    public Cell<Button> addButton(Button button) {
        return addButton(button, Align.center);
    }

    public Cell<Button> addButton(Button button, int align) {
        ++buttonCount;
        return footerTable.add(button).expandX().expandY().align(align).pad(defaultPad);
    }

    public Cell<?> addButton(Table button, int align) {
        ++buttonCount;
        return footerTable.add(button).expandX().expandY().align(align).pad(defaultPad);
    }

    public float getDefaultPad() {
        return defaultPad;
    }

    public void setDefaultPad(float defaultPad) {
        this.defaultPad = defaultPad;
    }

    public static class TSDialogStyle {
        public static Drawable headerIcon;
        public static Drawable headerBackground;
        public static Drawable footerBackground;
    }
}
