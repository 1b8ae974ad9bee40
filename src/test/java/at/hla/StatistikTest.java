/*
 * Checks the standings screen for type "0": eight rows, the texts of the first row's cells in
 * order, and some row values read straight from the adapter's maps.
 */
package at.hla;

import static at.hla.Screens.row;
import static at.hla.Screens.text;
import static at.hla.Screens.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatistikTest {

	@Test
	public void showsTheStandings() throws Exception {
		Statistik statistik = Screens.start(Statistik.class, "0");
		ListView table = statistik.findViewById(R.id.lstTable);
		assertEquals(8, table.getAdapter().getCount());
		View first = view(table, 0);
		int[] cells = { R.id.tablenr, R.id.tablemannschaft, R.id.tablespiele, R.id.tableWin, R.id.tableremis, R.id.tablelos,
				R.id.tabletore, R.id.tablepkt };
		// Each expected text matches the cell id at the same index in cells.
		String[] expected = { "1", "Handball Hard", "3/3", "3", "0", "0", "87/69", "6" };
		for (int i = 0; i < cells.length; i++) {
			assertEquals(expected[i], text(first, cells[i]));
		}
		// Row values are read by key from the adapter's map, without building the row's view.
		assertEquals("3", row(table, 2).get("dif"));
		assertEquals("2/3", row(table, 7).get("spiele"));
		// the feed writes the umlaut as a character reference: the parser gives the name in pieces
		assertEquals("Handball Linz-Kleinmünchen", row(table, 4).get("mannschaft"));
		Screens.up(statistik);
	}
}
