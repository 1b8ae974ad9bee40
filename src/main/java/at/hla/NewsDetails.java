/*
 * Shows one news item in full. The entry at the position passed as the "ID" extra is read from
 * News.Items, and its title, date, author and image fill the view, with the HTML content rendered
 * through Html.fromHtml. The home button goes back.
 */
package at.hla;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Der ganze Text einer News, die in News angetippt wurde.
 */
public class NewsDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetails);

		//Back Button Actionbar verfügbar machen
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("News");

		// The position indexes the static list that News filled, so this screen depends on News
		// having loaded it in the same process.
		Content content = News.Items.get(getIntent().getExtras().getInt("ID"));
		((TextView) findViewById(R.id.detTitle)).setText(content.get_title());
		((TextView) findViewById(R.id.detDate)).setText(content.get_date());
		((TextView) findViewById(R.id.detContent)).setText(Html.fromHtml(content.get_content()));
		((TextView) findViewById(R.id.detRedaction)).setText(content.get_creator());
		((ImageView) findViewById(R.id.imgThumbnailDetails)).setImageBitmap(content.get_image());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
