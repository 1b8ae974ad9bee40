package at.hla;

import static at.hla.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VereineTest {

	/** Taps a club in Vereine and opens the details that the tap starts. */
	static VereineDetails open(int position) throws Exception {
		Vereine vereine = Robolectric.buildActivity(Vereine.class).setup().get();
		ListView clubs = vereine.findViewById(R.id.lstVereine);
		assertEquals(8, clubs.getAdapter().getCount());
		shadowOf(clubs).performItemClick(position);
		Intent tapped = shadowOf(vereine).getNextStartedActivity();
		assertEquals(VereineDetails.class.getName(), tapped.getComponent().getClassName());
		Screens.up(vereine);
		return Screens.start(VereineDetails.class, tapped);
	}

	@Test
	public void showsTheClubsNextGameAndDetails() throws Exception {
		VereineDetails details = open(0);
		View screen = details.getWindow().getDecorView();
		assertEquals("Handball Hard", text(screen, R.id.txtVerein));
		assertNotNull(((ImageView) details.findViewById(R.id.imgLogo)).getDrawable());
		assertEquals("Handball Leoben", text(screen, R.id.nextGameHeim));
		assertEquals("Handball Hard", text(screen, R.id.nextGameGast));
		assertEquals("Sporthalle Donawitz", text(screen, R.id.nextGameHalle));
		assertEquals("Sat, 19.12.2026 19:00", text(screen, R.id.nextGameDate));
		assertEquals("Homepage:\thttp://www.handball-hard.example\nEmail:\toffice@handball-hard.example\nHalle:\tSporthalle am See",
				text(screen, R.id.txtDetails));
		// the labels stay bold and the addresses stay links
		Spanned info = (Spanned) ((TextView) details.findViewById(R.id.txtDetails)).getText();
		URLSpan[] links = info.getSpans(0, info.length(), URLSpan.class);
		assertEquals(2, links.length);
		assertEquals("http://www.handball-hard.example", links[0].getURL());
		assertEquals("mailto:office@handball-hard.example", links[1].getURL());
		assertEquals(3, info.getSpans(0, info.length(), StyleSpan.class).length);
		// the game is on TV
		assertNotNull(((ImageView) details.findViewById(R.id.imgORF)).getDrawable());

		details.findViewById(R.id.btnCal).performClick();
		Intent calendar = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, calendar.getAction());
		long start = 1797703200000L; // 19.12.2026 19:00 +0100
		assertEquals(start, calendar.getLongExtra("beginTime", 0));
		assertEquals(start + 5500000, calendar.getLongExtra("endTime", 0));
		assertEquals("HLA :Handball Leoben - Handball Hard", calendar.getStringExtra("title"));
		assertEquals("Sporthalle Donawitz", calendar.getStringExtra("eventLocation"));
		Screens.up(details);
	}

	@Test
	public void aGameNotOnTvShowsNoOrfLogo() throws Exception {
		VereineDetails details = open(2);
		assertEquals("Handball Tirol", text(details.getWindow().getDecorView(), R.id.nextGameHeim));
		assertNull(((ImageView) details.findViewById(R.id.imgORF)).getDrawable());
	}

	@Test
	public void withoutANextGameTheCalendarButtonDoesNothing() throws Exception {
		// the stand-in has no game for this club
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VereineDetails.class)
				.putExtra("VEREIN", "21009").putExtra("NAME", "Handball Dornbirn").putExtra("ICON", "hard.png");
		VereineDetails details = Screens.start(VereineDetails.class, intent);
		assertEquals("Halle:\tMessehalle Dornbirn", text(details.getWindow().getDecorView(), R.id.txtDetails).split("\n")[2]);
		details.findViewById(R.id.btnCal).performClick();
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void offlineTheDetailsGoBack() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VereineDetails.class).putExtra("VEREIN", "21001");
		assertTrue(Robolectric.buildActivity(VereineDetails.class, intent).setup().get().isFinishing());
	}
}
