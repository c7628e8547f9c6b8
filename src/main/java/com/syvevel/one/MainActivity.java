/*
 * Android activity that hosts the libgdx game inside a full-screen RelativeLayout and implements
 * ActionResolver for it. onCreate initialises the StartApp SDK, sets up the window and layout, and
 * hands itself to MainOne, so the game can ask for ads, a device identifier or backgrounding. The
 * one ad object is also passed the activity's resume and pause callbacks.
 */
package com.syvevel.one;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.syvevel.gdx.Log;

public class MainActivity extends AndroidApplication implements ActionResolver {

	protected View gameView;

	/**
	 * Built together with the activity; showOrLoadInterstital and the lifecycle methods all use
	 * this single instance.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private final static String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
	private final static String START_APP_ID = "YOUR_APP_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialised first in onCreate, before the game view exists and can ask for ads.
		StartAppSDK.init(this, ACCOUNT_ID, START_APP_ID);

		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		// Remove title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Full screen
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// Layout holder
		RelativeLayout layout = new RelativeLayout(this);

		// Setup layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		// Add the libgdx view
		layout.addView(createGameView(cfg));

		// Hook it all up
		setContentView(layout);
	}

	/**
	 * Creates the game with this activity as its ActionResolver and returns its view, sized to
	 * fill the parent, pinned to the top and centred horizontally.
	 */
	private View createGameView(AndroidApplicationConfiguration cfg) {
		MainOne game = new MainOne(this);
		// initializeForView starts libgdx with MainOne; the view is kept in the field.
		gameView = initializeForView(game, cfg);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		gameView.setLayoutParams(params);

		return gameView;
	}

	@Override
	public void showOrLoadInterstital() {
		try {
			// Ad views are handled on the Android UI thread, so the work is posted there; the
			// catch covers only the posting, because run executes later.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Shows the ad that is currently loaded, then starts loading the next one for
					// a later call.
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			});

		} catch (Exception e) {
			Log.error(e, this);
		}
	}

	@Override
	public String getPhoneNumber() {
		Log.trace("getPhoneNumber", this);
		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Try phone number.
		String phoneNumber = tMgr.getLine1Number();

		// Hopefully we have a number to work.
		if (phoneNumber == null || "".equals(phoneNumber)) {
			Log.trace(" # Cannot get PHONE NUMBER.", this);
			// fallback to sim serial number
			phoneNumber = tMgr.getSimSerialNumber();
		}
		// Sim number
		if (phoneNumber == null || "".equals(phoneNumber)) {
			Log.trace(" # Cannot get SIM SERIAL NUMBER.", this);
			// Fall to imei
			phoneNumber = tMgr.getDeviceId();
		}
		// Fall to system time
		if (phoneNumber == null || "".equals(phoneNumber)) {
			Log.trace(" # Cannot get DEVICE IMEI.", this);
			Log.trace(" # Falling to SYSTEM TIME.", this);
			phoneNumber = "" + System.currentTimeMillis();
		}
		Log.trace("getPhoneNumber - " + phoneNumber, this);
		return phoneNumber;
	}

	@Override
	public void taskToBack() {
		// Passing true sends the task to the back even when this activity is not its root.
		moveTaskToBack(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the ad object in step with the activity lifecycle; onPause below does the same.
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
