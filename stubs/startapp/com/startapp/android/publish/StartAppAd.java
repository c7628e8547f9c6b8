/*
 * Stand-in for the StartApp ad SDK's interstitial (an ad service, not rebuilt here): it shows no
 * ad and fetches nothing; each call is logged through android.util.Log so a run can see when an
 * interstitial is requested.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	static final String TAG = "StartApp";

	public StartAppAd(Context context) {
		Log.i(TAG, "StartAppAd created");
	}

	public boolean showAd() {
		Log.i(TAG, "showAd");
		return false;
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}
}
