package com.syvevel.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.managers.Prefs;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsSplashThenMenuAndStoresThePhoneNumberOnce() {
		// new Phone() pumps no frames, so the splash scene is still current.
		Phone phone = new Phone();
		assertEquals("SplashScene", phone.sceneName());
		assertTrue(phone.waitFor("MenuScene", 5000));
		String screen = phone.screen();
		// Buttons are found by their skin drawable names in brackets. The sound button shows its
		// off state, since sound starts disabled.
		for (String button : new String[] { "playButton", "rankButton", "helpButton", "resetButton", "soundButtonOff" }) {
			assertTrue(screen, screen.contains("[" + button + "]"));
		}
		String number = Prefs.getPhoneNumber();
		assertFalse(number.isEmpty());

		// A second boot leaves the stored number as it was.
		Phone.start();
		assertEquals(number, Prefs.getPhoneNumber());
	}

	@Test
	public void interstitialIsRequestedWhenMenuAndGameAreBuilt() {
		Phone phone = Phone.start();
		// Reaching the menu requests the interstitial once.
		assertEquals(1, count("showAd"));
		assertEquals(1, count("loadAd"));

		phone.tap(60, 35);
		phone.tap(160, 216);
		assertTrue(phone.waitFor("GameScene", 3000));
		// Building the game scene after two taps adds one more showAd and one more loadAd.
		assertEquals(2, count("showAd"));
		assertEquals(2, count("loadAd"));
	}

	private static long count(String call) {
		return ShadowLog.getLogsForTag("StartApp").stream().filter(log -> log.msg.equals(call)).count();
	}

	@Test
	public void playerIdFallsBackFromNumberToSimToDeviceToTime() {
		MainActivity activity = Phone.start().activity;
		ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
		telephony.setLine1Number("5550100");
		telephony.setSimSerialNumber("8934");
		telephony.setDeviceId("3520");
		assertEquals("5550100", activity.getPhoneNumber());
		// With an empty line number, the SIM serial is used.
		telephony.setLine1Number("");
		assertEquals("8934", activity.getPhoneNumber());
		// With no SIM serial, the device id is used.
		telephony.setSimSerialNumber(null);
		assertEquals("3520", activity.getPhoneNumber());
		telephony.setDeviceId("");
		long before = System.currentTimeMillis();
		// With no usable id, the id is the current time in milliseconds, checked to fall between
		// the two clock readings.
		long time = Long.parseLong(activity.getPhoneNumber());
		assertTrue(time >= before && time <= System.currentTimeMillis());
	}

	@Test
	public void langManagerReadsFormatsAndReloadsTheBundle() throws Exception {
		Phone.start();
		assertEquals("Sound on", LangManager.get("sound.on"));

		// The singleton is private, so it is read by reflection to call format.
		Field instance = LangManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		assertEquals("Game over", ((LangManager) instance.get(null)).format("game.GameOver"));

		LangManager.create("i18n/Lang", Locale.GERMAN);
		assertNotEquals(instance.get(null), null);
		LangManager.setLocale(Locale.FRENCH);
		// After switching to German and then French, "common.Best" still reads "Best".
		assertEquals("Best", LangManager.get("common.Best"));
	}
}
