/*
 * Runs the play screen of a sliding-tile game: a top button bar (back, score, best, reload, sound)
 * above a grid drawn over its background, with swipe input handled as a GestureListener. A touch
 * that starts below the bar arms a move, pan deltas are summed, and panStop turns the dominant
 * axis and its sign into one gridLeft, gridRight, gridUp or gridDown call. updateScore and
 * showGameOverDialog are the public ways to report points and end play; the dialog's buttons store
 * the best score with saveScore, submit it with sendScore and then switch scene through Director
 * events. Back and reload ask for confirmation only once the score is above zero.
 */
package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.gdx.ui.TSDialog;
import com.syvevel.gdx.ui.TSToast;
import com.syvevel.one.AppEvents;
import com.syvevel.one.Const;
import com.syvevel.one.actors.Grid;
import com.syvevel.one.actors.GridBackground;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.net.SaveScore;

public class GameLayer extends Layer implements GestureDetector.GestureListener {

	private Grid grid;
	private GridBackground gridBackground;

	private int score = 0;
	private Label scoreLabel;
	/**
	 * Seeded from the stored best for the current Const.GRID_SIZE when the layer is created;
	 * updateScore raises it in memory only, and only saveScore writes a score back.
	 */
	private int best = Prefs.getScore(Const.GRID_SIZE);
	private Label bestLabel;

	boolean soundBtnChecked = true;
	/**
	 * Set by showGameOverDialog when the score beats the stored best and never cleared; it selects
	 * the win or lose text, whether the name field is shown, and which scene OK leads to.
	 */
	private boolean win = false;

	int[][] tiles;

	private Layer thisLayer;
	private OrthographicCamera camera;
	/**
	 * Swipe area in the gesture detector's screen coordinates, where y grows downward: yTop is the
	 * button bar height and yBottom the layer height, so touches on the bar don't move the grid.
	 */
	private float xLeft;			
	private float xRight;
	private float yBottom;
	private float yTop;
	/**
	 * Integer sums of pan deltas since the last accepted touchDown; compound += truncates each sum
	 * to int, so 3 plus a delta of 0.7 stays 3.
	 */
	private int gridTouchCountX;
	private int gridTouchCountY;
	/**
	 * Cleared on every touchDown and set only when the touch lands inside the swipe area;
	 * otherwise panStop ignores the gesture.
	 */
	private boolean gridMoveAllowed;
	private Director director;

	public GameLayer(float width, float height) {

		this.setWidth(width);
		this.setHeight(height);

		gridMoveAllowed = false;

		thisLayer = this;
		director = Director.getInstance();

		// Default camera, no depth.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.graphics.requestRendering();
		// Size is set first because createView reads getWidth and getHeight for the bar layout and
		// the touch bounds.
		createView();
	}

	@Override
	public boolean keyUp(int keycode) {

		Log.trace(" ### KEY UP - " + keycode, this);

		if(keycode == Input.Keys.BACK) {
			backPressed();
		}
		return false;
	}

	/**
	 * With a score above zero, a confirm dialog guards against losing the game; otherwise it goes
	 * to the menu at once.
	 */
	private void backPressed() {
		Assets.play("sound/click.mp3");
		if(score > 0) {
			TSDialog dialog = new TSDialog(LangManager.get("dialog.advise"), Assets.getSkin(), "windowStyleTransp80");
			dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
			dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
			dialog.setWidth(thisLayer.getWidth() - 20);
			dialog.setHeaderIcon(new Image(Assets.getDrawable("warningImage")));

			Label label = new Label(LangManager.get("play.advise"), Assets.get(Label.LabelStyle.class));
			label.setWrap(true);
			label.setAlignment(Align.center);
			dialog.addContent(label).width(dialog.getWidth()*4/5f).padTop(10).padBottom(10).row();

			Table cancelButton = new Table(Assets.getSkin());
			cancelButton.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
			cancelButton.setBackground(Assets.getDrawable("cancelButton"));
			cancelButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					Assets.play("sound/click.mp3");
					dialog.hide();
				}
			});

			Table okButton = new Table(Assets.getSkin());
			okButton.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
			okButton.setBackground(Assets.getDrawable("okButton"));
			okButton.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent e, float x, float y) {
					Assets.play("sound/click.mp3");
					dialog.hide();
					// Hiding the dialog before the transition drops the unfinished game and
					// returns to the menu.
					Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
				}
			});

			dialog.addButton(cancelButton, Align.left);
			dialog.addButton(okButton, Align.right);
			dialog.show(director.getScene());

		} else {
			Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
		}
	}

	private void createView() {

		Log.trace(" # createView", this);

		// Catching the back key makes the platform deliver BACK to keyUp instead of handling it
		// itself.
		Gdx.input.setCatchBackKey(true);

		float w = getWidth();
		float btnw = Assets.buttonWidth;
		float btnh = Assets.buttonHeight;
		float bw = btnw*6;

		// Spacing is what is left after six button widths, split into five gaps: width 480 and
		// button width 64 give (480 - 384) / 5 = 19.2. The same value, capped at 15, pads the bar
		// top and bottom, so that example yields a bar of buttonHeight + 30; a screen narrower
		// than six buttons makes both negative.
		float spacing = (w - bw)/5f;
		float topPadding = spacing;

		if(topPadding > 15) topPadding = 15;
		float btnBarH = btnh+2*topPadding;


		//Button bar
		Table buttonBar = new Table();
		buttonBar.setBackground(Assets.getDrawable("btnBarBackground"));
		buttonBar.setWidth(getWidth());
		buttonBar.setHeight(btnBarH);
		buttonBar.padTop(topPadding);
		buttonBar.padBottom(topPadding);

		// Back button
		Table backBtn = new Table(Assets.getSkin());
		backBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		backBtn.setBackground(Assets.getDrawable("backButton"));
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				backPressed();
			}
		});
		buttonBar.add(backBtn).padLeft(spacing).padRight(spacing);

		//Buttons label
		scoreLabel = new Label(LangManager.get("common.Score")+"\n"+score, Assets.getSkin());
		scoreLabel.setAlignment(Align.center);
		scoreLabel.setWidth(btnw*2);
		buttonBar.add(scoreLabel).width(btnw).expandX().align(Align.center).padRight(spacing);

		bestLabel = new Label(LangManager.get("common.Best")+"\n"+best, Assets.getSkin());
		bestLabel.setAlignment(Align.center);
		bestLabel.setWidth(btnw*2);
		buttonBar.add(bestLabel).width(btnw).expandX().align(Align.center).padRight(spacing);

		// Image buttons
		// Reload button
		Table reloadBtn = new Table(Assets.getSkin());
		reloadBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		reloadBtn.setBackground(Assets.getDrawable("reloadButton"));
		reloadBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				Assets.play("sound/click.mp3");
				// With a zero score the game restarts at once; otherwise the same confirmation
				// dialog as backPressed appears first.
				if(score > 0) {
					TSDialog dialog = new TSDialog(LangManager.get("dialog.advise"), Assets.getSkin(), "windowStyleTransp80");
					dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
					dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
					dialog.setWidth(thisLayer.getWidth() - 20);
					dialog.setHeaderIcon(new Image(Assets.getDrawable("warningImage")));

					Label label = new Label(LangManager.get("play.advise"), Assets.get(Label.LabelStyle.class));
					label.setWrap(true);
					label.setAlignment(Align.center);
					dialog.addContent(label).width(dialog.getWidth()*4/5f).padTop(10).padBottom(10).row();

					Table cancelButton = new Table(Assets.getSkin());
					cancelButton.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
					cancelButton.setBackground(Assets.getDrawable("cancelButton"));
					cancelButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent e, float x, float y) {
							Assets.play("sound/click.mp3");
							dialog.hide();
						}
					});

					Table okButton = new Table(Assets.getSkin());
					okButton.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
					okButton.setBackground(Assets.getDrawable("okButton"));
					okButton.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent e, float x, float y) {
							Assets.play("sound/click.mp3");
							dialog.hide();
							// Reload starts a new game, while back goes to the menu.
							Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_GAME_SCENE, null);
						}
					});

					dialog.addButton(cancelButton, Align.left);
					dialog.addButton(okButton, Align.right);
					dialog.show(director.getScene());

				} else {
					Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_GAME_SCENE, null);
				}
			}
		});
		buttonBar.add(reloadBtn).padRight(spacing);

		Table soundBtn = new Table(Assets.getSkin());
		soundBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		// The icon and soundBtnChecked start from the stored preference, so the first click flips
		// the saved state.
		if(Prefs.getSoundEnabled()) {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
			soundBtnChecked = true;
		} else {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
			soundBtnChecked = false;
		}
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// The new state goes to Assets and Prefs; the icon and toast text are then read
				// back from Prefs, not from soundBtnChecked.
				soundBtnChecked = !soundBtnChecked;
				Assets.soundEnabled(soundBtnChecked);
				Prefs.setSoundEnabled(soundBtnChecked);
				if(Prefs.getSoundEnabled()) {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
				} else {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
				}
				Assets.play("sound/click.mp3");
				TSToast.show(Prefs.getSoundEnabled() ? LangManager.get("sound.on") : LangManager.get("sound.off") , Assets.getSkin(), "windowStyleTransp80", director.getScene());
			}
		});
		buttonBar.add(soundBtn).padRight(spacing);

		// Stage y grows upward, so height minus the bar's own height pins the bar to the top edge.
		buttonBar.setPosition(0, getHeight()-btnBarH);
		addActor(buttonBar);

		// Game Stage
		Grid.tileSize = Gdx.graphics.getWidth()*4/5/Const.GRID_SIZE;

		createGrid();
		// Two full-layer tables with the same centering and padding put the grid exactly over its
		// background; backTable is added first, so it is drawn underneath.
		Table backTable = new Table();
		backTable.setFillParent(true);
		backTable.align(Align.center);
		backTable.add(gridBackground).center().pad(10).padTop(topPadding);
		Table gridTable = new Table();
		gridTable.setFillParent(true);
		gridTable.align(Align.center);
		gridTable.add(grid).center().pad(10).padTop(topPadding);

		addActor(backTable);
		addActor(gridTable);

		xLeft = 0;
		xRight = this.getWidth();
		yBottom = this.getHeight();
		yTop = btnBarH;

	}

	private void createGrid() {
		grid = new Grid(thisLayer);
		gridBackground = new GridBackground();
	}

	/**
	 * Keeps the larger of score and _value, so a lower report never lowers the score: score 120
	 * with _value 100 stays 120. best follows any higher score, and both labels are redrawn on
	 * every call.
	 */
	public void updateScore(int _value) {
		if(_value > score) score = _value;
		if(score > best) best = score;

		scoreLabel.setText(LangManager.get("common.Score")+"\n"+score);
		bestLabel.setText(LangManager.get("common.Best")+"\n"+best);
	}

	public void showGameOverDialog() {

		TSDialog dialog = new TSDialog(LangManager.get("game.GameOver"), Assets.getSkin(), "windowStyleTransp80");
		dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
		dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
		dialog.setWidth(thisLayer.getWidth() - 20);

		// Compares with the stored best rather than the in-memory best, which updateScore may
		// already have raised to this score.
		if(score > Prefs.getScore(Const.GRID_SIZE)) {
			win = true;
		}
		String labelText;
		if(win) {
			labelText = LangManager.get("game.GameOver.2");
			dialog.setHeaderIcon(new Image(Assets.getDrawable("happyImage")));
			Assets.play("sound/gameWin.mp3");
		} else {
			labelText = LangManager.get("game.GameOver.1");
			dialog.setHeaderIcon(new Image( Assets.getDrawable("sadImage")));
			Assets.play("sound/gameLose.mp3");
		}

		Label label = new Label(labelText, Assets.get(Label.LabelStyle.class));
		label.setWrap(true);
		label.setAlignment(Align.center);
		dialog.addContent(label).width(dialog.getWidth()*4/5f).padTop(10).padBottom(20).row();
		// Created with the stored player name even when it isn't shown, so the OK handler can read
		// it in either case; after a loss it writes the same name back.
		final TextField textField = new TextField(Prefs.getPlayer(), Assets.getSkin());

		if(win) {
			Label label4 = new Label(LangManager.get("game.GameOver.4"), Assets.get(Label.LabelStyle.class));
			label4.setWrap(true);
			label4.setAlignment(Align.left);
			dialog.addContent(label4).align(Align.left).width(dialog.getWidth()*4/5f).padTop(20).padBottom(5).row();
			textField.setAlignment(Align.left);
			// TextField clamps the cursor to the text length, so this puts the cursor at the end
			// of the name.
			textField.setCursorPosition(1000);
			textField.setMaxLength(20);
			dialog.addContent(textField).width(dialog.getWidth()*4/5f).padTop(5).padBottom(10).row();
		}

		Table cancelButton = new Table(Assets.getSkin());
		cancelButton.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		cancelButton.setBackground(Assets.getDrawable("cancelButton"));
		// Cancel stores a new best but doesn't submit it, then goes to the menu.
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				Assets.play("sound/click.mp3");
				dialog.hide();
				saveScore();
				Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
			}
		});

		Table okButton = new Table(Assets.getSkin());
		okButton.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		okButton.setBackground(Assets.getDrawable("okButton"));
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				Assets.play("sound/click.mp3");
				String playerName = textField.getText();
				if(!"".equals(playerName)) {
					Prefs.setPlayer(playerName);
				}
				dialog.hide();
				// saveScore runs first, so after a new best the stored value equals score and the
				// >= test in sendScore still passes.
				saveScore();
				sendScore();
				if(win) {
					Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
				} else {
					Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_GAME_SCENE, null);
				}
			}
		});

		dialog.addButton(cancelButton, Align.left);
		dialog.addButton(okButton, Align.right);
		dialog.show(director.getScene());
		// Positioning comes after show, once the dialog has its size. It starts at mid-height and
		// moves down if its top plus a margin equal to dialogX would pass the layer top: height
		// 800, dialog 500 and x 10 give 400 + 500 + 10 = 910 > 800, so y becomes 800 - 500 - 10 =
		// 290.
		if(win) {
			float layerHeight = thisLayer.getHeight();
			float dialogHeight = dialog.getHeight();
			float dialogX = dialog.getX();
			float dialogY = layerHeight/2;
			if(dialogY+dialogHeight+dialogX>layerHeight) dialogY=layerHeight-dialogHeight-dialogX;
			dialog.setPosition(dialogX, dialogY);
			// The name field takes keyboard focus before the onscreen keyboard opens, so typed
			// text goes into it.
			director.getScene().setKeyboardFocus(textField);
			textField.getOnscreenKeyboard().show(true);
		}
	}

	/**
	 * Writes only a strictly higher score; an equal or lower one leaves the stored best unchanged.
	 */
	public void saveScore() {
		// Save saveScore
		if(score > Prefs.getScore(Const.GRID_SIZE)) {
			Prefs.saveScore(score);
		}
	}

	/**
	 * Submits when score is at least the stored best, so a score that ties the previous best is
	 * sent even though saveScore didn't store it. Any exception from creating or starting
	 * SaveScore is logged, not thrown.
	 */
	public void sendScore() {
		if(score >= Prefs.getScore(Const.GRID_SIZE)) {
			try {
				new SaveScore(score, Const.GRID_SIZE).start();
			} catch(Exception e) {
				Log.error(e, this);
			}
		}
	}

	/**
	 * Every touch disarms the move first; only a touch strictly inside the bounds re-arms it and
	 * zeroes the pan sums. Returning false leaves the event for other listeners.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		gridMoveAllowed = false;
		if( x>xLeft && x<xRight && y>yTop && y<yBottom ) {
			gridMoveAllowed = true;
			gridTouchCountX = 0;
			gridTouchCountY = 0;
		}
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		gridTouchCountX += deltaX;
		gridTouchCountY += deltaY;
		return false;
	}

	/**
	 * The larger absolute sum picks the axis, and ties go to the vertical branch. Positive x is
	 * right and positive y is down: sums (40, -10) call gridRight, (5, -30) call gridUp, and (0,
	 * 0) ends in gridUp.
	 */
	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		if( gridMoveAllowed ) {
			if( Math.abs(gridTouchCountX) > Math.abs(gridTouchCountY) ) {
				if( gridTouchCountX > 0) {
					grid.gridRight();
				} else {
					grid.gridLeft();
				}
			} else {
				if( gridTouchCountY > 0) {
					grid.gridDown();
				} else {
					grid.gridUp();
				}
			}
		}
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}
}
