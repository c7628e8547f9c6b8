/*
 * Host services the game calls: a device identifier, sending the app to the background, and
 * interstitial ads.
 */
package com.syvevel.one;

public interface ActionResolver {

	public String getPhoneNumber();

	public void taskToBack();

	public void showOrLoadInterstital();

}
