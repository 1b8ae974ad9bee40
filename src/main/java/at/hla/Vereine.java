/*
 * Lists a fixed set of eight clubs, each with a logo read from the app's assets, and opens
 * VereineDetails for the club that is tapped. onCreate rebuilds the static Items list and binds it
 * through ItemAdapter. On a tap it passes the club's id, name and icon file name as extras, and
 * the home button goes back.
 */
package at.hla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import java.io.IOException;
import java.util.ArrayList;

/**
 * Die Vereine der Liga; ein Tippen zeigt die Details des Vereins.
 */
public class Vereine extends Activity {

	/**
	 * Static and rebuilt in every onCreate; the click listener reads it by list position, so its
	 * order must match the adapter's.
	 */
	public static ArrayList<Vereine_ListView_ItemModel> Items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vereine);

		//Back Button Actionbar verfügbar machen
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Vereine");

		Items = new ArrayList<Vereine_ListView_ItemModel>();
		// The order of these calls is both the display order and the index that each click
		// resolves.
		Items.add(new Vereine_ListView_ItemModel(0, "hard.png", "Handball Hard", "21001"));
		Items.add(new Vereine_ListView_ItemModel(1, "bregenz.png", "Handball Bregenz", "21002"));
		Items.add(new Vereine_ListView_ItemModel(2, "wien.png", "Handball Wien", "21003"));
		Items.add(new Vereine_ListView_ItemModel(3, "linz.png", "Handball Linz", "21004"));
		Items.add(new Vereine_ListView_ItemModel(4, "krems.png", "Handball Krems", "21005"));
		Items.add(new Vereine_ListView_ItemModel(5, "tirol.png", "Handball Tirol", "21006"));
		Items.add(new Vereine_ListView_ItemModel(6, "graz.png", "Handball Graz", "21007"));
		Items.add(new Vereine_ListView_ItemModel(7, "leoben.png", "Handball Leoben", "21008"));

		ListView listView1 = (ListView) findViewById(R.id.lstVereine);
		listView1.setAdapter(new ItemAdapter(this, R.layout.hlaligaitem, Items));
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), VereineDetails.class);
				// The keys "VEREIN", "NAME" and "ICON" are the names under which the started
				// screen receives the three values.
				intent.putExtra("VEREIN", Items.get(position).VereinID);
				intent.putExtra("NAME", Items.get(position).Name);
				intent.putExtra("ICON", Items.get(position).IconFile);
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// super.onBackPressed closes this screen and returns to the one that started it.
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	//Zeile mit Logo und Name des Vereins
	public class ItemAdapter extends ArrayAdapter<Vereine_ListView_ItemModel> {

		private final int rowResourceId;

		public ItemAdapter(Context context, int textViewResourceId, ArrayList<Vereine_ListView_ItemModel> objects) {
			super(context, textViewResourceId, objects);
			this.rowResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated new, and its logo is decoded from the asset stream again on
			// every call.
			View rowView = LayoutInflater.from(getContext()).inflate(rowResourceId, parent, false);
			((TextView) rowView.findViewById(R.id.texthla)).setText(getItem(position).Name);
			try {
				((ImageView) rowView.findViewById(R.id.imagehla)).setImageDrawable(
						Drawable.createFromStream(getContext().getAssets().open(getItem(position).IconFile), null));
			} catch (IOException e) {
				// A missing asset only logs the trace; the row still shows the name, with no logo.
				e.printStackTrace();
			}
			return rowView;
		}
	}
}
