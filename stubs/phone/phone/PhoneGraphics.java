/*
 * Part of the phone stand-in: stands in for the phone's EGL. libGDX's AndroidGraphics asks EGL
 * whether OpenGL ES 2.0 is there before it builds its view; Robolectric has no EGL, so the answer
 * is yes and Phone hands the backend its GL itself.
 */
package phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class PhoneGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
