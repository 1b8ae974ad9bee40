/*
 * Checks the News screen against the loaded feed: the row texts and images, opening a tapped item
 * in NewsDetails, and the side menu's toggle and targets. Two plain tests cover the parser error
 * for an unreadable feed and a date that Content keeps unchanged.
 */
package at.hla;

import static at.hla.Screens.text;
import static at.hla.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void listsTheFeedsNewsAndOpensOne() throws Exception {
		// Starts News with an empty intent and waits until the feed task has finished and its
		// result is bound to the list.
		News news = Screens.start(News.class, new Intent());
		ListView list = news.findViewById(R.id.listNews);
		assertEquals(4, list.getAdapter().getCount());
		View row = view(list, 0);
		assertEquals("Viertelfinale: Die Paarungen stehen", text(row, R.id.Title));
		assertEquals("Thu, 10 12 2026 12:00", text(row, R.id.Date));
		assertEquals("Ab 12. Dezember geht es um den Einzug ins Halbfinale.", text(row, R.id.Description));
		assertEquals("HLA", text(row, R.id.Category));
		// The thumbnail's width shows that a bitmap was decoded and set.
		assertEquals(320, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgThumbnail)).getDrawable()).getBitmap().getWidth());
		// a news without image, whose description has no markup
		View plain = view(list, 3);
		assertEquals("Der Spielplan ist da", text(plain, R.id.Title));
		assertEquals("Die Saison beginnt am 5. September.", text(plain, R.id.Description));
		// The row still has a BitmapDrawable, but it holds a null bitmap.
		assertNull(((BitmapDrawable) ((ImageView) plain.findViewById(R.id.imgThumbnail)).getDrawable()).getBitmap());

		shadowOf(list).performItemClick(2);
		Intent tapped = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsDetails.class.getName(), tapped.getComponent().getClassName());
		// The intent that News started is reused here. NewsDetails reads position 2 from
		// News.Items, which the first screen filled. The content is compared after trim, so
		// whitespace around the rendered text does not count.
		NewsDetails details = Screens.start(NewsDetails.class, tapped);
		assertEquals("Hard holt den Supercup", text(details.getWindow().getDecorView(), R.id.detTitle));
		assertEquals("Vor vollem Haus setzt sich Hard in der Schlussphase durch. Beste Werfer waren Lukas Berger und David Steiner.",
				text(details.getWindow().getDecorView(), R.id.detContent).trim());
		assertEquals("Anna Berger", text(details.getWindow().getDecorView(), R.id.detRedaction));
		assertEquals(200, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.imgThumbnailDetails)).getDrawable()).getBitmap().getHeight());
		Screens.up(details);
	}

	@Test
	public void theMenuOpensLigaVereineAndLive() throws Exception {
		News news = Screens.start(News.class, new Intent());
		ListView menu = news.findViewById(R.id.drawer_list);
		// The menu starts hidden, and the home item makes it visible.
		assertEquals(View.GONE, menu.getVisibility());
		news.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(View.VISIBLE, menu.getVisibility());
		Class<?>[] screens = { Hlaliga.class, Vereine.class, Live.class };
		for (int i = 0; i < screens.length; i++) {
			// Each tap hides the menu again and starts the screen for that position.
			shadowOf(menu).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void aFeedThatCannotBeReadIsAnError() {
		// This RuntimeException is what ReadNewsTask catches before it shows its error toast.
		assertThrows(RuntimeException.class, () -> new BaseFeedParser("http://www.hla.at/keinfeed/").parse());
	}

	@Test
	public void aDateInAnotherFormatIsKeptAsGiven() {
		Content content = new Content();
		content.set_date("10.12.2026 12:00");
		assertEquals("10.12.2026 12:00", content.get_date());
	}
}
