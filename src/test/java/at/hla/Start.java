/*
 * Finds the launcher activity through the package manager, starts it and waits for its data. It
 * then lays the window out at 480 by 800 pixels, prints the visible non-empty texts depth first
 * and draws the window into a bitmap. Native graphics mode makes that drawing produce real pixels.
 */
package at.hla;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the manifest's launcher activity in Robolectric against the
 * feed stand-in, prints the texts that its screen shows and saves a PNG of it as target/screen.png.
 * Surefire's default includes skip this class; run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("at.hla");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// The resolved class name is loaded and checked to be an Activity so that Screens.start
		// can build it.
		Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setClassName makes the intent explicit for the resolved activity.
		Activity activity = Screens.start(screen, launcher.setClassName("at.hla", info.activityInfo.name));

		View root = activity.getWindow().getDecorView();
		// Exact measure specs fix the window at 480 by 800, the same size as the bitmap it is
		// drawn into.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		System.out.println("== " + screen.getSimpleName());
		print(root);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect; the target folder must already
			// exist for FileOutputStream to open the file.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/screen.png");
	}

	static void print(View view) {
		// A view that is not visible ends the walk for its whole subtree, so a hidden menu prints
		// nothing.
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
