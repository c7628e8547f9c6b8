/*
 * Loads once, into static fields, the shared resources the game screens use, and hands them out by
 * name. Fonts are generated at sizes scaled from the default layout width, then used to build
 * label, image text button, window, text field and scroll pane styles. Those styles, icon
 * drawables, textures and nine-patches are registered by name in one Skin, and a sound manager and
 * a lazily filled tile cache sit beside it. load must run before the getters, play or
 * soundEnabled, because they read skin and soundManager, which stay null until then. load in turn
 * reads the sound setting through Prefs, so the preferences must be initialised first.
 */
package com.syvevel.one.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixderix.libgdx.director.Director;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.managers.SoundManager;
import com.syvevel.gdx.ui.TSImageButton;
import com.syvevel.one.Const;
import com.syvevel.one.MainOne;

import java.util.HashMap;

/**
 * Asset manager.
 */
public class Assets
{
    /**
     * Skin names of the plain icon textures registered in load; callers fetch them with
     * getDrawable.
     */
    public static final String GRID_IMAGE = "gridImage";
    public static final String WARNING_IMAGE = "warningImage";
    public static final String SAD_IMAGE = "sadImage";
    public static final String HAPPY_IMAGE = "happyImage";
    public static final String RANK_IMAGE = "rankImage";

    /**
     * Skin names for scroll pane and window styles, nine-patch borders, the button bar background
     * and the text cursor.
     */
    public static final String SCROLL_STYLE = "scrollStyle";
    public static final String WINDOW_BORDER_TRANSP = "window_border_555_PATCH";
    public static final String WINDOW_BORDER_TRANSP80 = "window_border_555_dedede_transp80";
    public static final String WINDOW_STYLE_TRANSP80 = "windowStyleTransp80";
    public static final String BUTTON_BAR_BACKGROUND = "btnBarBackground";
    public static final String TEXT_FIELD_BORDER_555 = "window_border_555_cfcfcf";
    public static final String TEXT_CURSOR_666 = "cursor_666";

    public static final String GAME_TITLE_LABEL_STYLE = "gameTitleLabelStyle";
    public static final String TILE_LABEL_STYLE = "tileLabelStyle";

    /**
     * Skin names of the icon drawables that load builds with createDrawable.
     */
    public static final String RELOAD_BUTTON = "reloadButton";
    public static final String PLAY_BUTTON = "playButton";
    public static final String GRID3_BUTTON = "grid3Button";
    public static final String GRID4_BUTTON = "grid4Button";
    public static final String GRID5_BUTTON = "grid5Button";
    public static final String OK_BUTTON = "okButton";
    public static final String HELP_BUTTON = "helpButton";
    public static final String RESET_BUTTON = "resetButton";
    public static final String CANCEL_BUTTON = "cancelButton";
    public static final String BACK_BUTTON = "backButton";
    public static final String SOUND_BUTTON = "soundButton";
    public static final String RANK_BUTTON = "rankButton";
    public static final String SOUND_BUTTON_ON = "soundButtonOn";
    public static final String SOUND_BUTTON_OFF = "soundButtonOff";

    /**
     * Internal asset paths passed as they are to play, which forwards them to the sound manager.
     */
    public static final String GAME_WIN = "sound/gameWin.mp3";
    public static final String CLICK = "sound/click.mp3";
    public static final String SLIDE = "sound/slide.mp3";
    public static final String GAME_LOSE = "sound/gameLose.mp3";

    /**
     * Sprite batch taken from Director when this class is initialised; the image-combining
     * createDrawable draws into frame buffers with it.
     */
    private static Batch batch = Director.getInstance().getSpriteBatch();

    public static MainOne game;

    public static Skin skin;
    private static SoundManager soundManager;

    public static Texture menuBackground;
    public static TextureRegion splash;

    /**
     * Tile drawables keyed by the folded index from getTile, so each tile file is read into a
     * texture only once.
     */
    private static HashMap<Integer, Drawable> tiles = new HashMap<Integer, Drawable>();

    /**
     * The 48 defaults hold only until load recomputes the button size from the layout width.
     */
    public static float buttonWidth = 48;
    public static float buttonHeight = 48;

    /**
     * File name prefix for tile images: index 3 gives data/tiles/tt3.png, and the white tile is
     * tt0.png.
     */
    private static String TILE = "tt";

    public static void load()
    {
        // The instance serves only as the context object for the two trace lines.
        Assets assets = new Assets();

        Log.trace(" # Loading assets", assets);

        // Buttons are square, one eighth of the layout width: a default width of 400 gives 50 by
        // 50.
        buttonWidth = Const.DEFAULT_WIDTH / 8;
        buttonHeight = buttonWidth;

        soundManager = new SoundManager();
        // Reads the stored sound flag, so Prefs.init must already have run, or prefs is still null
        // here.
        soundManager.setEnabled(Prefs.getSoundEnabled());

        // Load images used in menu.
        Texture logoTexture = new Texture(Gdx.files.internal("data/tssplash2.png"));
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Only the 512 by 256 region at the top-left corner of the logo texture is used as the
        // splash.
        splash = new TextureRegion(logoTexture, 0, 0, 512, 256);

        // The false argument skips mipmap generation for the background.
        menuBackground = new Texture(Gdx.files.internal("data/background/backCubes.png"), false);

        skin = new Skin();

        // Font sizes are scaled relative to a 400 wide layout.
        float scale = Const.DEFAULT_WIDTH / 400f;

        // ---------------------------------------------------------------------
        // Generate fonts

        // Game title font...
        FreeTypeFontGenerator generatorTitle60 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/basicfont.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter titleParameter60 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // With a default width of 600, scale is 1.5, giving a 90 pixel title and a 3 pixel border.
        titleParameter60.size = (int) (60 * scale);
        titleParameter60.color = new Color(0.1f, 0.1f, 0.1f, 0.7f);

        // Border...
        titleParameter60.borderWidth = 2 * scale;
        titleParameter60.borderStraight = true;
        titleParameter60.borderColor = new Color(0.1f, 0.1f, 0.1f, 0.65f);

        BitmapFont titleFont60 = generatorTitle60.generateFont(titleParameter60);
        // The generator is freed right after its single font is made; the generated font keeps its
        // own glyph textures.
        generatorTitle60.dispose();

        // Gravity 18...
        FreeTypeFontGenerator generatorGravity18 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Gravity-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter18 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter18.size = (int) (18 * scale);
        parameter18.color = new Color(0.1f, 0.1f, 0.1f, 1.0f);
        BitmapFont gravityFont18 = generatorGravity18.generateFont(parameter18);
        generatorGravity18.dispose();

        // Gravity 24...
        FreeTypeFontGenerator generatorGravity24 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Gravity-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter24 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter24.size = (int) (24 * scale);
        parameter24.color = new Color(0.1f, 0.1f, 0.1f, 1.0f);
        BitmapFont gravityFont24 = generatorGravity24.generateFont(parameter24);
        generatorGravity24.dispose();

        // Gravity 32...
        FreeTypeFontGenerator generatorGravity32 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Gravity-Bold.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter32 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter32.size = (int) (32 * scale);
        parameter32.color = new Color(0.1f, 0.1f, 0.1f, 1.0f);
        BitmapFont gravityFont32 = generatorGravity32.generateFont(parameter32);
        generatorGravity32.dispose();

        // ---------------------------------------------------------------------
        // Create labels

        // Main label style...
        Label.LabelStyle defaultLabelStyle = new Label.LabelStyle();
        defaultLabelStyle.font = gravityFont18;
        // Skin keys resources by type as well as name, so label, image text button and text field
        // styles can all use default without clashing; get(Class) relies on this.
        skin.add("default", defaultLabelStyle);

        // Tile label...
        Label.LabelStyle tileLabelStyle = new Label.LabelStyle();
        tileLabelStyle.font = gravityFont32;
        skin.add(TILE_LABEL_STYLE, tileLabelStyle);

        // Game title font...
        Label.LabelStyle labelStyle60 = new Label.LabelStyle();
        labelStyle60.font = titleFont60;
        skin.add(GAME_TITLE_LABEL_STYLE, labelStyle60);

        // ---------------------------------------------------------------------
        // Create buttons using fixed image based on buttons background (like a
        // frame around the button).
        String btnBckgFile = "data/icons/border2_333.png";

        // A frame file and an icon file are baked into one drawable through a frame buffer.
        skin.add(PLAY_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_grid.png"), Drawable.class);
        // A null frame takes the plain branch of createDrawable, so the grid size icons have no
        // frame.
        skin.add(GRID3_BUTTON, createDrawable(null, "data/icons/ico_grid3.png"), Drawable.class);
        skin.add(GRID4_BUTTON, createDrawable(null, "data/icons/ico_grid4.png"), Drawable.class);
        skin.add(GRID5_BUTTON, createDrawable(null, "data/icons/ico_grid5.png"), Drawable.class);
        skin.add(HELP_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_help.png"), Drawable.class);
        skin.add(RESET_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_reset.png"), Drawable.class);
        skin.add(RELOAD_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_reload.png"), Drawable.class);
        skin.add(BACK_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_back.png"), Drawable.class);
        skin.add(OK_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_ok.png"), Drawable.class);
        skin.add(CANCEL_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_cancel.png"), Drawable.class);
        skin.add(SOUND_BUTTON_ON, createDrawable(btnBckgFile, "data/icons/ico_soundon.png"), Drawable.class);
        skin.add(SOUND_BUTTON_OFF, createDrawable(btnBckgFile, "data/icons/ico_soundoff.png"), Drawable.class);
        skin.add(RANK_BUTTON, createDrawable(btnBckgFile, "data/icons/ico_rank.png"), Drawable.class);

        // ---------------------------------------------------------------------
        // Texture & drawable without frames...

        skin.add(WARNING_IMAGE, new Texture(Gdx.files.internal("data/icons/ico_warning.png")));
        // Raw textures go into the skin; getDrawable later wraps them as drawables on request.
        skin.add(HAPPY_IMAGE, new Texture(Gdx.files.internal("data/icons/ico_happy.png")));
        skin.add(SAD_IMAGE, new Texture(Gdx.files.internal("data/icons/ico_sad.png")));
        skin.add(GRID_IMAGE, new Texture(Gdx.files.internal("data/icons/ico_grid.png")));
        skin.add(RANK_IMAGE, new Texture(Gdx.files.internal("data/icons/ico_rank.png")));

        // ---------------------------------------------------------------------
        // Image text buttons

        skin.add("white_tile", new Texture(Gdx.files.internal("data/tiles/" + TILE + "0.png")));

        ImageTextButton.ImageTextButtonStyle imgTxtBtnStyle = new ImageTextButton.ImageTextButtonStyle();
        imgTxtBtnStyle.font = gravityFont24;
        // getDrawable needs the white tile texture added just above; up, down and checked share
        // it, so the button looks the same in every state.
        imgTxtBtnStyle.up = skin.getDrawable("white_tile");
        imgTxtBtnStyle.down = skin.getDrawable("white_tile");
        imgTxtBtnStyle.checked = skin.getDrawable("white_tile");
        imgTxtBtnStyle.fontColor = new Color(0f, 0f, 0f, 1f);
        skin.add("default", imgTxtBtnStyle);

        // ---------------------------------------------------------------------
        // Standard backgrounds

        // Background for info panel button bar
        skin.add(BUTTON_BAR_BACKGROUND, new Texture(Gdx.files.internal("data/pixel_dedede_transp75.png")));

        // 9 patches

        // Background for window...
        skin.add(WINDOW_BORDER_TRANSP, new NinePatch(new Texture(Gdx.files.internal("data/icons/border2_555.png")), 8, 8, 8, 8));
        // The four 8s are the left, right, top and bottom edges that stay unstretched when the
        // border is resized to a window.
        skin.add(WINDOW_BORDER_TRANSP80, new NinePatch(new Texture(Gdx.files.internal("data/icons/border2_555_dedede_t80.png")), 8, 8, 8, 8));

        // Standard window style.
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        // Uses the semi-transparent nine-patch registered above, so this must come after it.
        windowStyle.background = skin.getDrawable(WINDOW_BORDER_TRANSP80);
        windowStyle.titleFont = gravityFont24;
        skin.add(WINDOW_STYLE_TRANSP80, windowStyle);


        skin.add(TEXT_CURSOR_666, new Texture(Gdx.files.internal("data/icons/cursor2_666.png")));
        skin.add(TEXT_FIELD_BORDER_555, new NinePatch(new Texture(Gdx.files.internal("data/icons/border2_555_cfcfcf.png")), 8, 8, 8, 8));

        // ---------------------------------------------------------------------
        // Text field
        TextField.TextFieldStyle textFieldStyle = new TextField.TextFieldStyle();
        textFieldStyle.font = gravityFont18;
        textFieldStyle.fontColor = new Color(0.1f, 0.1f, .1f, 1f);
        textFieldStyle.background = skin.getDrawable(TEXT_FIELD_BORDER_555);
        // newDrawable returns a tinted copy, leaving the registered cursor texture untinted; the
        // minimum width keeps the cursor 2 units wide.
        textFieldStyle.cursor = skin.newDrawable(TEXT_CURSOR_666, new Color(0.3f, 0.3f, 0.3f, 1f));
        textFieldStyle.cursor.setMinWidth(2f);
        // The selection highlight reuses the text field border, tinted a translucent grey.
        textFieldStyle.selection = skin.newDrawable(TEXT_FIELD_BORDER_555, new Color(.6f, .6f, .6f,.7f));
        skin.add("default", textFieldStyle);

        // ---------------------------------------------------------------------
        // Scrollpane styles.

        // Slider colour and mini (source) background.
        Texture scrollSlider = new Texture(Gdx.files.internal("data/pixel_000099_transp75.png"));
        skin.add("scrollSlider", scrollSlider);

        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        // The background is a grey-tinted copy of the window border rather than the registered
        // nine-patch itself.
        scrollPaneStyle.background = skin.newDrawable(WINDOW_BORDER_TRANSP80, new Color(0.9f, 0.9f, 0.9f, 0.7f));
        scrollPaneStyle.vScrollKnob = skin.getDrawable("scrollSlider");
        scrollPaneStyle.hScrollKnob = skin.getDrawable("scrollSlider");

        // One style object goes under two names, so a change made through either name shows up
        // through both.
        skin.add("scrollPaneStyle", scrollPaneStyle);
        skin.add(SCROLL_STYLE, scrollPaneStyle);

        // Image button style, sized from the default width.
        TSImageButton.TSImageButtonStyle buttonStyle = new TSImageButton.TSImageButtonStyle();
        // Image buttons take the square size computed at the top of load.
        buttonStyle.width = buttonWidth;
        buttonStyle.height = buttonHeight;
        buttonStyle.imageUp = createDrawable(btnBckgFile, "data/icons/ico_reset.png");
        buttonStyle.imageDown = createDrawable(btnBckgFile, "data/icons/ico_back.png");

        skin.add("TSImageButtonStyle", buttonStyle);

        Log.trace(" # Loaded", assets);
    }

    /**
     * Get tile.
     *
     * @param index
     * @return
     */
    public static Drawable getTile(Integer index)
    {
        // Indexes above 18 are lowered by 18 once: 20 becomes 2, while 40 becomes 22. A null index
        // fails when it is unboxed here.
        if (index > 18)
        {
            index = index - 18;
        }

        // On the first request for an index the tile file is loaded and cached; later calls return
        // the same drawable.
        if (!tiles.containsKey(index))
        {
            tiles.put(index, new Image(new Texture(Gdx.files.internal("data/tiles/" + TILE + index + ".png"))).getDrawable());
        }

        return tiles.get(index);
    }

    public static Skin getSkin()
    {
        return skin;
    }

    /**
     * Looks up by name and type in the skin; Skin throws if nothing of that type is registered
     * under the name.
     */
    public static <T> T get(String name, Class<T> type)
    {
        return skin.get(name, type);
    }

    /**
     * Get default.
     *
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T get(Class<T> type)
    {
        // Returns the style registered as default for the type, such as the label style with the
        // 18 size font.
        return get("default", type);
    }

    // Get object...
    public static Drawable getDrawable(String name)
    {
        return skin.getDrawable(name);
    }

    public static void play(String sound)
    {
        // Passes a path such as CLICK to the sound manager created in load.
        soundManager.play(sound);
    }

    public static void soundEnabled(boolean enabled)
    {
        // Changes only the running sound manager; the stored preference stays as it was unless
        // Prefs.setSoundEnabled is also called.
        soundManager.setEnabled(enabled);
    }

    public static float getPixels(int px)
    {
        // Converts a size to pixels by the screen density: 10 at density 2 gives 20.
        return px * Gdx.graphics.getDensity();
    }

    public static void dispose()
    {
        // Skin.dispose releases the disposable resources registered in it, such as the textures
        // added by name.
        skin.dispose();

        soundManager.dispose();
    }

    /**
     * Create drawable from 2 images.
     * 
     * @param strBackground
     * @param strForeground
     * @return
     */
    private static Drawable createDrawable(String strBackground, String strForeground)
    {
        Drawable drawable;

        // A missing background yields the foreground image alone, and a missing foreground yields
        // the background alone.
        if (null == strBackground)
        {
            drawable = new Image(new Texture(Gdx.files.internal(strForeground))).getDrawable();
        }
        else if (null == strForeground)
        {
            drawable = new Image(new Texture(Gdx.files.internal(strBackground))).getDrawable();
        }
        else
        {
            // Only when both paths are given are the two textures loaded and combined in one
            // image.
            Image imgBackground = new Image(new Texture(Gdx.files.internal(strBackground)));
            Image imgForeground = new Image(new Texture(Gdx.files.internal(strForeground)));

            drawable = createDrawable(imgBackground, imgForeground);
        }

        return drawable;
    }

    /**
     * Creates new drawable by combining 2 images.
     * 
     * @param imgBackground
     * @param imgForeground
     * @return
     */
    private static Drawable createDrawable(Image imgBackground, Image imgForeground)
    {
        Drawable drawable;

        if (null == imgBackground)
        {
            drawable = imgForeground.getDrawable();
        }
        else if (null == imgForeground)
        {
            drawable = imgBackground.getDrawable();
        }
        else
        {
            // The buffer is screen-sized, so both images must fit on screen.
            int width = Gdx.graphics.getWidth();
            int height = Gdx.graphics.getHeight();

            FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);

            fbo.begin();
            // A new buffer's pixels are undefined, so it starts cleared to transparent.
            Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Blending lets the transparent pixels of the icon show the frame beneath it.
            batch.enableBlending();
            batch.begin();

            // The background is drawn first so the icon lies on top; a newly made Image sits at
            // the origin, so both start at the same corner.
            imgBackground.draw(batch, 1f);
            imgForeground.draw(batch, 1f);

            batch.end();
            fbo.end();

            // Frame buffer content is upside down, so flip the region.
            TextureRegion fboRegion = new TextureRegion(fbo.getColorBufferTexture(), (int) imgBackground.getWidth(), (int) imgBackground.getHeight());
            fboRegion.flip(false, true);

            // The returned drawable refers to the buffer's texture, so the buffer has to stay
            // alive for as long as the drawable is in use.
            drawable = new Image(fboRegion).getDrawable();
        }

        return drawable;
    }
}
