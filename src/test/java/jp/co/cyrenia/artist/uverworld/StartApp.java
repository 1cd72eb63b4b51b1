/*
 * Starts the app from launch, reports what it shows, and asserts nothing. It waits for the server,
 * launches through AppHost, then idles the main looper for three real seconds so results posted by
 * other threads get handled. It prints the visible texts of the top window and of any showing
 * dialog. It then renders the window into a bitmap, paints each SurfaceView's scene into its
 * place, and writes the PNG.
 */
package jp.co.cyrenia.artist.uverworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command, {@code mvn -B test -Dtest=StartApp}: starts the app as Android would (the
 * host's part is AppHost), prints the activity it rests on and the texts it shows, and writes its
 * window to target/screen.png, the home menu's surface drawn in. It asserts nothing; its name
 * keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServerAddress.await();
		AppHost host = new AppHost();
		host.launch();
		// The syncs and the menu's render thread run on threads of their own, in real time.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
		}
		Activity activity = host.follow();
		System.out.println("Activity: " + activity.getClass().getName());
		View window = activity.getWindow().getDecorView();
		print(window);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView());
		}

		// The bitmap takes the decor view's size, so the window must already be laid out;
		// createBitmap throws on a zero width or height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		window.draw(canvas);
		// A surface is drawn by its own thread, never into the window: it is drawn in at its place.
		for (SurfaceView view : AppHost.surfaceViews(window, new ArrayList<SurfaceView>())) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			Object scene = ReflectionHelpers.getField(view, "rootSprite");
			canvas.save();
			// Clipping to the view's rectangle and moving the origin to its corner lets the scene
			// draw in its own coordinates without spilling over the rest of the window.
			canvas.clipRect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			canvas.translate(at[0], at[1]);
			// The scene's monitor is the lock the render thread holds while it draws, so the scene
			// is not caught half-updated.
			synchronized (scene) {
				ReflectionHelpers.callInstanceMethod(scene, "draw", ReflectionHelpers.ClassParameter.from(Canvas.class, canvas));
			}
			canvas.restore();
		}
		try (OutputStream out = new FileOutputStream(new File("target", "screen.png"))) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window: target/screen.png");
		host.close();
	}

	/**
	 * Walks the tree depth-first and prints every visible, non-empty text; an invisible or gone
	 * view is skipped together with all its children.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
