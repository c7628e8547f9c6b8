/*
 * Builds a bottom bar of five equally spaced image buttons for the main menu and wires each one to
 * an action: play opens a dialog to pick grid size 3, 4 or 5, ranking sends the highscore
 * transition event, help shows a text dialog, reset asks for confirmation before clearing
 * statistics, and sound toggles audio. Each dialog is a TSDialog shown on the director's current
 * scene and closed by hide from its own buttons. The layer's height is set only at the end of
 * createView, from the bar height, because the constructor sets only the width.
 */
package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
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
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.net.SaveScore;

public class MenuLayer extends Layer {
	/**
	 * Mirrors the saved sound setting; createView sets it from Prefs and each click on the sound
	 * button flips it.
	 */
	boolean soundBtnChecked = true;
		
	/**
	 * Anonymous listeners cannot use this to mean the layer, so they read the layer's width
	 * through this field.
	 */
	private Layer thisLayer = this;
	private Director director = Director.getInstance();
	
	public MenuLayer(float width) {
		setWidth(width);
		Gdx.graphics.requestRendering();
		
        createView();
	}
	
	@Override
	public boolean keyUp(int keycode) {
		Log.trace(" ### KEY UP - " + keycode, this);
		if (keycode == Input.Keys.BACK) {
			Assets.game.executeTaskToBack();
		}
		return false;
	}

	private void createView() {
		Log.trace(" # createView", this);
		
		// Catching the back key keeps the system from acting on it, so it reaches keyUp instead.
		Gdx.input.setCatchBackKey(true);
		
		int numButtons = 5; 
		float w = getWidth();
		float bw = Assets.buttonWidth * numButtons;
		float btnh = Assets.buttonHeight;
		// Five buttons get six gaps: the first button is padded on both sides and every later one
		// on its right. With w = 480 and buttonWidth 64: bw = 320 and spacing = 160 / 6 ≈ 26.7.
		float spacing = (w-bw)/(numButtons+1);
		float vPadding = spacing;
		// Vertical padding follows the horizontal spacing but is capped at 15, so the bar height
		// in the example is buttonHeight + 30.
		if (vPadding>15) vPadding = 15;
		
		
		float btnBarH = btnh + (2*vPadding);
		
		Table buttonBar = new Table();
		buttonBar.setBackground(Assets.getDrawable("btnBarBackground"));
		buttonBar.setWidth(getWidth());
		buttonBar.setHeight(btnBarH);
		buttonBar.padTop(vPadding);
		buttonBar.padBottom(vPadding);
		
		// play
		Table playBtn = new Table(Assets.getSkin());
		// Each button is a Table with an empty cell that fixes its size, and the background
		// drawable is the visible image.
		playBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		playBtn.setBackground(Assets.getDrawable("playButton"));
		playBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play("sound/click.mp3");
				createGameSelectionDialog();
			}
		});
		buttonBar.add(playBtn).padLeft(spacing).padRight(spacing);
		// ranking
		Table rankBtn = new Table(Assets.skin);
		rankBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		rankBtn.setBackground(Assets.getDrawable("rankButton"));
		rankBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play("sound/click.mp3");
				// The ranking scene reads Const.GRID_SIZE, so it shows the size last picked in the
				// game selection dialog.
				director.sendEvent(AppEvents.EVENT_TRANSITION_TO_HIGHSCORE_SCENE, event.getRelatedActor());
			}
		});
		buttonBar.add(rankBtn).padRight(spacing);
		// help
		Table helpBtn = new Table(Assets.getSkin());
		helpBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		helpBtn.setBackground(Assets.getDrawable("helpButton"));
		helpBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play("sound/click.mp3");
				
				final TSDialog dialog = new TSDialog(LangManager.get("play.help"), Assets.getSkin(), "windowStyleTransp80");
				dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
				dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
				dialog.setWidth(thisLayer.getWidth() - 20);
				
				Image icon = new Image(Assets.getDrawable("warningImage"));
				icon.setWidth(Assets.buttonWidth);
				icon.setHeight(Assets.buttonHeight);
				dialog.setHeaderIcon(icon);
								
				Label label = new Label(LangManager.get("help.message"), Assets.get(Label.LabelStyle.class));
				label.setWrap(true);
				label.setAlignment(Align.center);
				dialog.addContent(label).width(dialog.getWidth()*4/5).padTop(20).padBottom(20).row();
								
				Table cancelButton = new Table(Assets.getSkin());
				cancelButton.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
				cancelButton.setBackground(Assets.getDrawable("cancelButton"));
				cancelButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent e, float x, float y) {
						Assets.play("sound/click.mp3");
						dialog.hide();
					}
				});
				dialog.addButton(cancelButton, Align.left);
				
				dialog.show(director.getScene());
			}
		});
		buttonBar.add(helpBtn).padRight(spacing);
		// reset statistics
		Table resetBtn = new Table(Assets.getSkin());
		resetBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		resetBtn.setBackground(Assets.getDrawable("resetButton"));
		resetBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				Assets.play("sound/click.mp3");
				
				final TSDialog dialog = new TSDialog(LangManager.get("dialog.advise"), Assets.getSkin(), "windowStyleTransp80");
				dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
				dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
				dialog.setWidth(thisLayer.getWidth() - 20);
				dialog.setHeaderIcon(new Image(Assets.getDrawable("warningImage")));
								
				Label label = new Label(LangManager.get("play.advise3"), Assets.get(Label.LabelStyle.class));
				label.setWrap(true);
				label.setAlignment(Align.center);
				dialog.addContent(label).width(dialog.getWidth()*4/5).padTop(20).padBottom(20).row();
								
				Table cancelButton = new Table(Assets.getSkin());
				cancelButton.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
				cancelButton.setBackground(Assets.getDrawable("cancelButton"));
				cancelButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent e, float x, float y) {
						Assets.play("sound/click.mp3");
						dialog.hide();
					}
				});
				
				Table okButton = new Table(Assets.getSkin());
				okButton.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
				okButton.setBackground(Assets.getDrawable("okButton"));
				okButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent e, float x, float y) {
						Assets.play("sound/click.mp3");
						dialog.hide();
						
						// Statistics are cleared first. Then SaveScore is started with 0 for each
						// of the sizes 3, 4 and 5 that the selection dialog offers.
						Prefs.resetStatistics();
						
						new SaveScore(0, 3).start();
						new SaveScore(0, 4).start();
						new SaveScore(0, 5).start();
					}
				});
				dialog.addButton(cancelButton, Align.left);
				
				dialog.addButton(okButton, Align.right);
				
				dialog.show(director.getScene());
			}
		});
		buttonBar.add(resetBtn).padRight(spacing);
		// sound
		final Table soundBtn = new Table(Assets.getSkin());
		soundBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		if (Prefs.getSoundEnabled()) {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
			soundBtnChecked = true;
		} else {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
			soundBtnChecked = false;
		}
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// The flag is flipped and saved first; the background is then chosen from the
				// value read back from Prefs, so the image follows what was stored.
				soundBtnChecked = !soundBtnChecked;
				Assets.soundEnabled(soundBtnChecked);
				
				Prefs.setSoundEnabled(soundBtnChecked);
				if (Prefs.getSoundEnabled()) {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
				} else {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
				}
				// The click sound plays after the new setting is applied.
				Assets.play("sound/click.mp3");
				
				TSToast.show(Prefs.getSoundEnabled() ? LangManager.get("sound.on") : LangManager.get("sound.off"), 
						Assets.getSkin(), "windowStyleTransp80", director.getScene());
			}
		});
		buttonBar.add(soundBtn).padRight(spacing);
		
		addActor(buttonBar);
		
		// The height comes from the bar, which is only known once the button sizes and padding are
		// computed.
		setHeight(btnBarH);
	}
	
	/**
	 * The three grid buttons route through goToScene with their size. Cancel only hides the dialog
	 * and leaves Const.GRID_SIZE as it was.
	 */
	private void createGameSelectionDialog() {
		final TSDialog dialog = new TSDialog(LangManager.get("play.selectGame"), Assets.getSkin(), "windowStyleTransp80");
		dialog.setHeaderBackground(Assets.getDrawable("window_border_555_PATCH"));
		dialog.setFooterBackground(Assets.getDrawable("window_border_555_PATCH"));
		dialog.setWidth(thisLayer.getWidth() - 20);
		
		Image icon = new Image(Assets.getDrawable("gridImage"));
		icon.setWidth(Assets.buttonWidth);
		icon.setHeight(Assets.buttonHeight);
		dialog.setHeaderIcon(icon);
		// 3x3 button
		Table grid3Btn = new Table(Assets.getSkin());
		grid3Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid3Btn.setBackground(Assets.getDrawable("grid3Button"));
		grid3Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(3, dialog);
			}
		});
		dialog.addContent(grid3Btn).row();
		// 4x4 button
		Table grid4Btn = new Table(Assets.getSkin());
		grid4Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid4Btn.setBackground(Assets.getDrawable("grid4Button"));
		grid4Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(4, dialog);
			}
		});
		dialog.addContent(grid4Btn).row();
		// 5x5 button
		Table grid5Btn = new Table(Assets.getSkin());
		grid5Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid5Btn.setBackground(Assets.getDrawable("grid5Button"));
		grid5Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(5, dialog);
			}
		});
		dialog.addContent(grid5Btn);
		// cancel button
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
		dialog.addButton(cancelButton, Align.left);
		
		dialog.show(director.getScene());
	}
	
	private void goToScene(int gridSize, TSDialog dialog) {
		Assets.play("sound/click.mp3");
		// The static grid size must be set before the transition event, because the game scene and
		// the ranking request both read Const.GRID_SIZE.
		Const.GRID_SIZE = gridSize;
		dialog.hide();
		director.sendEvent(AppEvents.EVENT_TRANSITION_TO_GAME_SCENE, null);
	}
}
