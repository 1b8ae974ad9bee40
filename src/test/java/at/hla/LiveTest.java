/*
 * Drives the Live screen under Robolectric. It checks the status and texts of each live game row,
 * the reload on a timer and from the refresh item, the end of the timer when the screen is
 * destroyed, and the reaction to a missing network. Tests that start the screen cancel its timer t
 * in a finally block so that it does not keep running after the test.
 */
package at.hla;

import static at.hla.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

	@Test
	public void showsTheLiveGamesOfAllLeaguesAndLoadsAgain() throws Exception {
		Live live = Robolectric.buildActivity(Live.class).setup().get();
		try {
			Screens.settle();
			ListView games = live.findViewById(R.id.lstLive);
			List<String> states = new ArrayList<String>();
			// Collects the status of each row in adapter order; the last game has none yet, hence
			// the empty string.
			for (int i = 0; i < games.getAdapter().getCount(); i++) {
				states.add(row(games, i).get("status"));
			}
			assertEquals(Arrays.asList("LIVE", "HALBZEIT", "SPIELENDE", ""), states);
			Map<String, String> running = row(games, 0);
			assertEquals("Handball Hard", running.get("heim"));
			assertEquals("Spielstand\n22:18", running.get("ergebnis"));
			assertEquals("Spielminute\n41", running.get("spieleminute"));
			assertEquals("HLA Viertelfinale", running.get("halle"));
			assertEquals("Spielbeginn:  12.12.2026 | 19:00", running.get("datum"));
			Map<String, String> notStarted = row(games, 3);
			assertEquals(":", notStarted.get("ergebnis"));
			assertEquals("Spielminute\n00:00", notStarted.get("spieleminute"));

			// the timer loads again at once, then every 60 s
			ListAdapter first = games.getAdapter();
			// Polls up to 100 times at 50 ms, about five seconds in all, until the timer's load
			// has set a new adapter instance; settle then runs that load's result on the main
			// looper.
			for (int i = 0; i < 100 && games.getAdapter() == first; i++) {
				Thread.sleep(50);
				Screens.settle();
			}
			assertNotSame(first, games.getAdapter());
			assertEquals(4, games.getAdapter().getCount());

			// the refresh item loads again; with no live game left, the screen says so
			Field urls = Live.class.getDeclaredField("url");
			// The private url list is replaced by reflection with one address, so the next load
			// reads only that feed.
			urls.setAccessible(true);
			urls.set(live, new ArrayList<URL>(Arrays.asList(
					new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000011000"))));
			live.onOptionsItemSelected(new RoboMenuItem(R.id.action_refreshlive));
			Screens.settle();
			assertEquals(0, games.getAdapter().getCount());
			assertEquals("Kein Live-Spiel verfügbar", ShadowToast.getTextOfLatestToast());
			Screens.up(live);
		} finally {
			// Cancelled even when an assertion fails, so the timer thread does not outlive the
			// test.
			live.t.cancel();
		}
	}

	@Test
	public void closingTheScreenStopsTheTimer() throws Exception {
		ActivityController<Live> controller = Robolectric.buildActivity(Live.class).setup();
		Live live = controller.get();
		try {
			Screens.settle();
			// destroy runs the screen's teardown, which this test expects to cancel t.
			controller.destroy();
			// a cancelled timer takes no more tasks
			assertThrows(IllegalStateException.class, () -> live.t.schedule(new TimerTask() {
				public void run() {
				}
			}, 60000));
		} finally {
			live.t.cancel();
		}
	}

	@Test
	public void offlineItSaysSoAndGoesBack() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means the screen finds no connection when it is built.
		shadowOf(network).setActiveNetworkInfo(null);
		Live live = Robolectric.buildActivity(Live.class).setup().get();
		// Runs what the screen posted to the main looper, so the toast has been shown before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("Netzwerk nicht verfügbar", ShadowToast.getTextOfLatestToast());
		assertTrue(live.isFinishing());
	}
}
