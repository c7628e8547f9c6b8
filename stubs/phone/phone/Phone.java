/*
 * The phone stand-in: stands in for the phone's GPU, screen and touch, which Robolectric lacks.
 * It boots the real MainActivity, hands libGDX's backend its GL (see PhoneGLES20, PhoneGraphics),
 * sets a 320x480 portrait surface (which runs MainOne.create), pumps frames with real time
 * passing, delivers taps, drags, keys and typed text through the game view so they pass libGDX's
 * own input, and prints the screen as text. Nothing is drawn.
 */
package phone;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.ixderix.libgdx.director.Director;
import com.syvevel.one.MainActivity;
import com.syvevel.one.managers.Assets;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

public class Phone {
	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;
	private static final long FRAME_MS = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final View view;
	/**
	 * Every GL10 call returns null and does nothing, unlike a device's GL10.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> null);

	/** Boots the game and pumps frames until the menu shows. */
	public static Phone start() {
		Phone phone = new Phone();
		phone.waitFor("MenuScene", 5000);
		return phone;
	}

	/** Boots the game: create, start, resume, then the surface (MainOne.create). */
	public Phone() {
		ShadowLog.stream = System.out;
		// The user grants what the manifest asks for.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		graphics.setGL20(new AndroidGL20());
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	/** Real time of the last frame. */
	private long lastFrame = System.nanoTime();

	/**
	 * One frame: queued input and runnables, then MainOne.render. On the main thread Android's
	 * clock, which the backend reads for the frame's delta, first catches up with real time.
	 */
	public void frame() {
		long now = System.nanoTime();
		if (Looper.myLooper() == Looper.getMainLooper()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
		}
		lastFrame = now;
		graphics.onDrawFrame(gl);
	}

	/** Pumps frames for the given real time. */
	public void frames(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			frame();
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Pumps frames until the current scene has the given simple class name, at most ms. */
	public boolean waitFor(String sceneName, long ms) {
		return waitForText("scene: " + sceneName + "\n", ms);
	}

	/** Pumps frames until the screen shows the given text, at most ms. */
	public boolean waitForText(String text, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			frames(FRAME_MS);
			if (screen().contains(text)) {
				return true;
			}
		}
		return false;
	}

	public String sceneName() {
		Object scene = Director.getInstance().getScene();
		return scene == null ? "" : scene.getClass().getSimpleName();
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(100);
	}

	/** Taps the centre of the topmost actor on screen that shows the given skin drawable. */
	public void tap(String skinName) {
		float[] bounds = null;
		for (String line : screen().split("\n")) {
			if (line.contains("[" + skinName + "]")) {
				Matcher m = BOUNDS.matcher(line);
				m.find();
				bounds = new float[] { Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)),
						Float.parseFloat(m.group(4)) };
			}
		}
		if (bounds == null) {
			throw new IllegalStateException(skinName + " is not on screen:\n" + screen());
		}
		tap(bounds[0] + bounds[2] / 2, bounds[1] + bounds[3] / 2);
	}

	private static final Pattern BOUNDS = Pattern.compile("x=(-?\\d+) y=(-?\\d+) w=(\\d+) h=(\\d+)");

	/** A drag in small steps, as a finger moves. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(100);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Presses and releases an Android key, e.g. KeyEvent.KEYCODE_BACK. */
	public void key(int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(100);
	}

	/** Types text into the focused field, as the soft keyboard does. */
	public void type(String text) {
		view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
		frames(100);
	}

	/** Pauses the activity while frames go on, as the GL thread does on a phone. */
	public void pause() {
		AtomicBoolean paused = new AtomicBoolean();
		Thread frames = new Thread(() -> {
			while (!paused.get()) {
				frame();
				try {
					Thread.sleep(FRAME_MS);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		frames.start();
		controller.pause();
		paused.set(true);
		try {
			frames.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The screen as text: the current scene, then each visible actor that shows a skin drawable or
	 * text, with its bounds in screen pixels (x, y of the top left corner, y down, as touches take
	 * them).
	 */
	public String screen() {
		StringBuilder sb = new StringBuilder("scene: " + sceneName() + "\n");
		Group root = Director.getInstance().getScene().getRoot();
		for (Actor actor : root.getChildren()) {
			describe(actor, sb);
		}
		return sb.toString();
	}

	private void describe(Actor actor, StringBuilder sb) {
		if (!actor.isVisible()) {
			return;
		}
		String name = null;
		String text = null;
		if (actor instanceof Table) {
			name = skinName(((Table) actor).getBackground());
		} else if (actor instanceof Image) {
			name = skinName(((Image) actor).getDrawable());
		} else if (actor instanceof Label) {
			text = ((Label) actor).getText().toString();
		} else if (actor instanceof TextField) {
			text = ((TextField) actor).getText();
		}
		if (name != null || (text != null && (actor instanceof TextField || !text.isEmpty()))) {
			Vector2 topLeft = actor.localToScreenCoordinates(new Vector2(0, actor.getHeight()));
			sb.append(actor.getClass().getSimpleName());
			if (name != null) {
				sb.append(" [").append(name).append("]");
			}
			if (text != null) {
				sb.append(" \"").append(text.replace("\n", "\\n")).append("\"");
			}
			sb.append(String.format(" x=%.0f y=%.0f w=%.0f h=%.0f%n", topLeft.x, topLeft.y, actor.getWidth(), actor.getHeight()));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				describe(child, sb);
			}
		}
	}

	private static String skinName(Drawable drawable) {
		if (drawable == null || Assets.getSkin() == null) {
			return null;
		}
		return Assets.getSkin().getAll(Drawable.class).findKey(drawable, true);
	}
}
