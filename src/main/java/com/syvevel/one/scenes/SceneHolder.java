/*
 * Maps each screen to a factory; getSceneInstance builds a new scene on every call, so its
 * constructor's layer and input setup runs again.
 */
package com.syvevel.one.scenes;

import com.ixderix.libgdx.scene.Scene;

public enum SceneHolder
{
	SPLASH_SCENE()
	{
		public Scene getSceneInstance()
		{
			return new SplashScene();
		}
	},
	MENU_SCENE()
	{
		public Scene getSceneInstance()
		{
			return new MenuScene();
		}
	},
	GAME_SCENE()
	{
		public Scene getSceneInstance()
		{
			return new GameScene();
		}
	},
	HIGHSCORE_SCENE()
	{
		public Scene getSceneInstance()
		{
			return new HighscoreScene();
		}
	};
	
	public abstract Scene getSceneInstance();
}
