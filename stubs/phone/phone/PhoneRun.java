/*
 * The start command's runner (see README): starts the scores server stand-in unless the game is
 * pointed at another, boots the game on the phone stand-in, prints the
 * screen once the menu shows, then plays the steps of -Dphone.script, separated by ';':
 * tap X Y | tap SKIN_NAME | drag X1 Y1 X2 Y2 | wait MS | key BACK | type TEXT | pause | screen.
 */
package phone;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import scores.ScoresServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

	@Test
	public void run() throws Exception {
		ScoresServer.start();
		Phone phone = Phone.start();
		System.out.print(phone.screen());
		for (String step : System.getProperty("phone.script", "").split(";")) {
			String[] w = step.trim().split("\\s+", 2);
			String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
			switch (w[0]) {
			case "tap":
				if (a.length == 1) {
					phone.tap(a[0]);
				} else {
					phone.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1]));
				}
				break;
			case "drag":
				phone.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
				break;
			case "wait":
				phone.frames(Long.parseLong(a[0]));
				break;
			case "key":
				phone.key(KeyEvent.keyCodeFromString("KEYCODE_" + a[0]));
				break;
			case "type":
				phone.type(w[1]);
				break;
			case "pause":
				phone.pause();
				break;
			case "screen":
				System.out.print(phone.screen());
				break;
			case "":
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println("> " + step.trim());
		}
	}
}
