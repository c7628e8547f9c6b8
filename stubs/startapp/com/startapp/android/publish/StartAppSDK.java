/*
 * Stand-in for the StartApp ad SDK's entry point (an ad service, not rebuilt here): init only
 * logs the call through android.util.Log.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.util.Log;

public class StartAppSDK {

	public static void init(Activity activity, String accountId, String appId) {
		Log.i(StartAppAd.TAG, "init " + accountId + " " + appId);
	}
}
