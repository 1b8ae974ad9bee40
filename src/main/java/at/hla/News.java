/*
 * Shows the league news in a list next to a side menu that starts out hidden. onCreate fills the
 * menu from a string array and connects both lists to the screens they open. It then starts
 * ReadNewsTask, which parses the feed off the main thread while a progress dialog shows. On
 * success the parsed list replaces the static Items and is bound through NewsAdapter. NewsDetails
 * later reads the tapped entry from Items by its position, and the action bar's home button shows
 * or hides the menu.
 */
package at.hla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Startseite: die News aus dem RSS-Feed der Liga, daneben das Menü zu Liga, Vereinen und Live.
 */
public class News extends Activity {

	static final String FEEDURL = "http://www.hla.at/feed/";
	/**
	 * Static so that NewsDetails can read it; in this class it is replaced as a whole by each
	 * successful load and never changed in place.
	 */
	public static List<Content> Items = new ArrayList<Content>();
	private ListView liste;
	private ListView drawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);

		//Home Button blendet das Menü ein und aus
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item,
				getResources().getStringArray(R.array.menu_entries)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu hides before any screen starts; a position other than the three cases
				// only hides it.
				drawerList.setVisibility(View.GONE);
				switch (position) {
				case 0:
					startActivity(new Intent(getApplicationContext(), Hlaliga.class));
					break;
				case 1:
					startActivity(new Intent(getApplicationContext(), Vereine.class));
					break;
				case 2:
					startActivity(new Intent(getApplicationContext(), Live.class));
					break;
				}
			}
		});

		liste = (ListView) findViewById(R.id.listNews);
		liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), NewsDetails.class);
				// Only the position is passed, and NewsDetails looks it up in Items, so it points
				// at the right entry only while Items holds the list this adapter shows.
				intent.putExtra("ID", position);
				startActivity(intent);
			}
		});

		new ReadNewsTask(this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			if (drawerList.getVisibility() == View.VISIBLE) {
				drawerList.setVisibility(View.GONE);
			} else {
				drawerList.setVisibility(View.VISIBLE);
			}
			break;
		}
		// The toggle does not consume the event; the superclass result is returned for every item.
		return super.onOptionsItemSelected(item);
	}

	//News auslesen und anzeigen
	private class ReadNewsTask extends AsyncTask<Void, Void, List<Content>> {
		private ProgressDialog dialog;

		public ReadNewsTask(Activity activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Bitte warten...");
			dialog.show();
		}

		@Override
		protected List<Content> doInBackground(Void... tmp) {
			try {
				// A feed that cannot be read surfaces as a RuntimeException. It is turned into
				// null here so that onPostExecute can report it on the main thread.
				return new BaseFeedParser(FEEDURL).parse();
			} catch (RuntimeException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Content> result) {
			// The dialog is dismissed before either branch, so it closes on failure as well as on
			// success.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			//Feed nicht lesbar
			if (result == null) {
				Toast.makeText(News.this, "Fehler beim Verarbeiten der Daten", Toast.LENGTH_SHORT).show();
				return;
			}
			Items = result;
			liste.setAdapter(new NewsAdapter(News.this, R.layout.lstnewsitem, Items));
		}
	}

	public class NewsAdapter extends ArrayAdapter<Content> {

		private final int rowResourceId;

		public NewsAdapter(Context context, int textViewResourceId, List<Content> objects) {
			super(context, textViewResourceId, objects);
			this.rowResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row from the layout given to the constructor and fills its
			// five views from the item at that position; convertView is not used.
			View rowView = LayoutInflater.from(getContext()).inflate(rowResourceId, parent, false);
			Content content = getItem(position);
			((TextView) rowView.findViewById(R.id.Title)).setText(content.get_title());
			((TextView) rowView.findViewById(R.id.Date)).setText(content.get_date());
			((TextView) rowView.findViewById(R.id.Description)).setText(content.get_description());
			((TextView) rowView.findViewById(R.id.Category)).setText(content.get_category());
			((ImageView) rowView.findViewById(R.id.imgThumbnail)).setImageBitmap(content.get_image());
			return rowView;
		}
	}
}
