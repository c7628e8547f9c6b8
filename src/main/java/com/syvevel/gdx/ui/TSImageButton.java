package com.syvevel.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TSImageButton {

    /**
     * Size and up/down images of an image button, kept in the skin.
     */
    public static class TSImageButtonStyle {
        /**
         * Public fields so a skin file can set them; unset ones stay 0 or null.
         */
        public float width;
        public float height;
        public Drawable imageUp;
        public Drawable imageDown;
    }
}
