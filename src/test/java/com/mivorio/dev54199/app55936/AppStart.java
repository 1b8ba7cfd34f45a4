/*
 * Renders one activity under Robolectric, with AudioService bound in advance, and lets the main
 * looper settle. It then walks the view tree depth-first to print visible text and draws the decor
 * view into an ARGB_8888 bitmap saved as a PNG. The -Dsection value is a simple class name in this
 * package; an empty value means the dashboard.
 */
package com.mivorio.dev54199.app55936;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, as the README says: opens the launcher (or the section named by
 * -Dsection), prints the text that the screen shows and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		final String section = System.getProperty("section", "");
		// Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
		// ClassCastException for a class that is not an Activity.
		final Class<? extends Activity> type = section.isEmpty() ? MivorioDashboardActivity.class
			: Class.forName(AppStart.class.getPackage().getName() + '.' + section).asSubclass(Activity.class);
		// the host's part: the playback service that a section binds runs here
		final Application app = RuntimeEnvironment.getApplication();
		// From here on, any bindService to AudioService receives this freshly set-up service's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
			Robolectric.setupService(AudioService.class).onBind(null));
		final Activity activity = Robolectric.setupActivity(type);
		// Runs the posted work so the screen is printed and drawn in its settled state.
		shadowOf(Looper.getMainLooper()).idle();
		final View root = activity.getWindow().getDecorView();
		print(root);
		// Uses the laid-out size; a width or height of zero would make createBitmap throw.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// for the write to succeed.
		final String file = "target/" + type.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}

	private static void print(final View view) {
		// An invisible or gone view hides its whole subtree, even children that are marked
		// visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
