/*
 * Part of the phone stand-in: stands in for the phone's GPU. Robolectric's GLES20 natives answer 0
 * and its ShadowGLES20 answers only the int[] queries; this answers the IntBuffer status queries
 * that libGDX makes (shaders compile, programs link, nothing else is reported) and names the GL
 * version, so libGDX's batches, textures, frame buffers and fonts can be built. Nothing is drawn.
 */
package phone;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class PhoneGLES20 extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		// Other names give "", where GL ES names the vendor, renderer and extensions.
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0 phone stand-in" : "";
	}
}
