/*
 * Checks, under Robolectric, that the Games screen for type "0" sets up two tabs, goals and
 * penalties, and fills each tab's list from the loaded data.
 */
package at.hla;

import static at.hla.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Builds a map from alternating keys and values, so map("a", "1") maps a to 1; an odd count
	 * throws ArrayIndexOutOfBoundsException on the last key.
	 */
	static Map<String, String> map(String... keysAndValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void showsScorersAndPenaltiesUnderTheirHeaders() throws Exception {
		Games games = Screens.start(Games.class, "0");
		TabHost tabs = games.findViewById(R.id.tabHost);
		// Each tab is looked up by its tag, and its label and content view id are read through
		// Robolectric's shadows.
		assertEquals("Tore", shadowOf(shadowOf(tabs).getSpecByTag("Tab 1")).getIndicatorLabel());
		assertEquals(R.id.tab1, shadowOf(shadowOf(tabs).getSpecByTag("Tab 1")).getContentViewId());
		assertEquals("Strafen", shadowOf(shadowOf(tabs).getSpecByTag("Tab 2")).getIndicatorLabel());
		assertEquals(R.id.tab2, shadowOf(shadowOf(tabs).getSpecByTag("Tab 2")).getContentViewId());

		// the feed writes umlauts as character references: the parser gives the names in pieces
		ListView goals = games.findViewById(R.id.lstGoals);
		// The first row holds the column headings, so the count of 17 includes it along with the
		// data rows.
		assertEquals(17, goals.getAdapter().getCount());
		assertEquals(map("verein", "Verein", "name", "Name", "tore", "Tore", "siebenmeter", "7M", "spiele", "SP"), row(goals, 0));
		assertEquals(map("verein", "Handball Bregenz", "name", "Felix Jäger", "tore", "19", "siebenmeter", "7/7", "spiele", "3"), row(goals, 1));

		ListView fouls = games.findViewById(R.id.lstZeitstrafen);
		assertEquals(17, fouls.getAdapter().getCount());
		assertEquals(map("verein", "Verein", "name", "Name", "zeitstrafen", "2m", "verw", "GK", "disq", "RK", "spiele", "SP"), row(fouls, 0));
		assertEquals(map("verein", "Handball Krems", "name", "Paul Hödl", "zeitstrafen", "4", "verw", "1", "disq", "0", "spiele", "3"), row(fouls, 1));
		// Screens.up also asserts that the home button finishes the screen.
		Screens.up(games);
	}
}
