package at.hla;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Starts the screens as the app does and waits for what they load from the feed stand-in. */
class Screens {

	/** Waits until every AsyncTask started so far has loaded, then runs their results on the main looper. */
	static void settle() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue("loading took too long", done.await(60, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) throws InterruptedException {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts a screen of a league phase, with the "type" extra that Hlaliga gives it. */
	static <T extends Activity> T start(Class<T> screen, String type) throws InterruptedException {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> row(ListView list, int position) {
		return (Map<String, String>) list.getAdapter().getItem(position);
	}

	static View view(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The Up button goes back. */
	static void up(Activity activity) {
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(activity.isFinishing());
	}
}
