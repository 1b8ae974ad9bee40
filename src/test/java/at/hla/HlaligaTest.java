/*
 * Checks the Hlaliga screen: which league phases it lists, depending on two date resources, and
 * which screen and "type" extra each popup item starts. The helpers read the list through its
 * adapter and drive the popup through Robolectric's shadows. BeforeThePlayOffs overrides the
 * resources to replace both date strings.
 */
package at.hla;

import static at.hla.Screens.text;
import static at.hla.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class HlaligaTest {

	/**
	 * Builds every row's view through the adapter, asserts that each one has a logo, and collects
	 * the row texts in list order.
	 */
	static List<String> phases(Hlaliga hla) {
		ListView list = hla.findViewById(R.id.lstHLA);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertNotNull(((ImageView) view(list, i).findViewById(R.id.imagehla)).getDrawable());
			names.add(text(view(list, i), R.id.texthla));
		}
		return names;
	}

	/** Taps a phase and picks an item of its popup; gives the screen started and the popup's size. */
	static Intent pick(Hlaliga hla, String phase, int item, int popupSize) {
		ListView list = hla.findViewById(R.id.lstHLA);
		// indexOf gives -1 for a phase that is not listed, which would click an invalid position.
		shadowOf(list).performItemClick(phases(hla).indexOf(phase));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(popupSize, popup.getMenu().size());
		// The item is chosen by calling the popup's listener directly with the menu item, as a tap
		// on it would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		return shadowOf(hla).getNextStartedActivity();
	}

	@Test
	public void showsThePhasesAndOpensTheirScreens() {
		Hlaliga hla = Robolectric.buildActivity(Hlaliga.class).setup().get();
		// the season's key dates have passed: every phase shows
		assertEquals(Arrays.asList("Grunddurchgang", "Unteres Play-Off", "Oberes Play-Off", "Abstiegsspiele",
				"Viertelfinale", "Halbfinale", "Finale", "HLA Supercup"), phases(hla));

		// Here the type extra equals the phase's position in the full list: Grunddurchgang 0,
		// Viertelfinale 4, Halbfinale 5, HLA Supercup 7. The items open different screens:
		// showTabelle opens Statistik, showStatistik opens Games and showAll opens Table.
		Intent table = pick(hla, "Grunddurchgang", R.id.showTabelle, 3);
		assertEquals(Statistik.class.getName(), table.getComponent().getClassName());
		assertEquals("0", table.getStringExtra("type"));
		Intent scorers = pick(hla, "HLA Supercup", R.id.showStatistik, 3);
		assertEquals(Games.class.getName(), scorers.getComponent().getClassName());
		assertEquals("7", scorers.getStringExtra("type"));
		Intent games = pick(hla, "Viertelfinale", R.id.showAll, 2);
		assertEquals(Table.class.getName(), games.getComponent().getClassName());
		assertEquals("4", games.getStringExtra("type"));
		assertEquals("5", pick(hla, "Halbfinale", R.id.showAll, 2).getStringExtra("type"));
		Screens.up(hla);
	}

	/** Hlaliga as it is before the season's play-offs: both key dates lie ahead. */
	public static class BeforeThePlayOffs extends Hlaliga {
		@Override
		public Resources getResources() {
			// Wraps the real resources in a subclass built from the same assets, display metrics
			// and configuration, so that only getString changes.
			Resources resources = super.getResources();
			return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
				@Override
				public String getString(int id) {
					// Only the two date strings are replaced; every other id goes to the real
					// resources.
					return id == R.string.playoffdate || id == R.string.endrounddate ? "311245" : super.getString(id);
				}
			};
		}
	}

	@Test
	public void beforeTheKeyDatesOnlyTheMainRoundAndTheSupercupShow() {
		Hlaliga hla = Robolectric.buildActivity(BeforeThePlayOffs.class).setup().get();
		assertEquals(Arrays.asList("Grunddurchgang", "HLA Supercup"), phases(hla));
	}
}
