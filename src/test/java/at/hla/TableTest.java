/*
 * Checks the Table screen, which lists the games of the league phase chosen by the "type" extra.
 * It checks the full first row for type "0", that type "4" has eight games with distinct home
 * teams, and that type "5" gives an empty list.
 */
package at.hla;

import static at.hla.Screens.row;
import static at.hla.Screens.text;
import static at.hla.Screens.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableTest {

	@Test
	public void showsEveryGameOfThePhase() throws Exception {
		Table table = Screens.start(Table.class, "0");
		ListView games = table.findViewById(R.id.lstResults);
		assertEquals(12, games.getAdapter().getCount());
		View first = view(games, 0);
		assertEquals("Handball Hard", text(first, R.id.tableHeim));
		// The result cell holds two scores: the first on one line and the second in brackets on
		// the next.
		assertEquals("28:25\n(14:12)", text(first, R.id.nextGameHeim));
		assertEquals("Handball Bregenz", text(first, R.id.tableGast));
		assertEquals("Sporthalle am See", text(first, R.id.tableHalle));
		assertEquals("Sat, 05.09.2026 19:00", text(first, R.id.tableDate));
		// not played yet
		assertEquals("-:-\n(-:-)", row(games, 11).get("ergebnis"));
		Screens.up(table);
	}

	@Test
	public void theQuarterFinalsGatherFourLeagues() throws Exception {
		ListView games = Screens.start(Table.class, "4").findViewById(R.id.lstResults);
		Set<String> homes = new HashSet<String>();
		for (int i = 0; i < games.getAdapter().getCount(); i++) {
			homes.add(row(games, i).get("heim"));
		}
		assertEquals(8, games.getAdapter().getCount());
		// Eight games with eight different home teams means that no home team appears twice.
		assertEquals(8, homes.size());
	}

	@Test
	public void aPhaseTheServerHasNoDataForStaysEmpty() throws Exception {
		// the stand-in answers 404 for the semi finals' leagues
		assertEquals(0, Screens.start(Table.class, "5").<ListView>findViewById(R.id.lstResults).getAdapter().getCount());
	}
}
