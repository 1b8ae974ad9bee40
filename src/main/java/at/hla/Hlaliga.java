/*
 * Builds the league menu: a list of competition phases, where the play-off and final-round entries
 * appear only once cut-off dates read from string resources lie before the current time. Tapping a
 * row stores that entry's fixed Id in checkedItem and opens a popup menu anchored at the row's
 * icon. The chosen popup action starts Games, Statistik or Table, passing that Id as the string
 * extra "type". The static Items list is filled by onCreate and then read by both the click
 * listener and ItemAdapter by list position, so it must be complete before the adapter is
 * attached.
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
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Hlaliga extends Activity {

	/**
	 * Filled anew on each onCreate; each entry's Id stays between 0 and 7 no matter which entries
	 * are shown, so a list position and an Id differ once phases are left out.
	 */
	public static ArrayList<Vereine_ListView_ItemModel> Items;
	/**
	 * Id of the last tapped entry, written by the row click listener and read later when a popup
	 * action is chosen; it starts at 0.
	 */
	private int checkedItem;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hlaliga);
		
		 //Back Button Actionbar verfügbar machen 
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Handball Liga Austria");
        
        //Stichtage für Play-Off und Endrunde holen
		SimpleDateFormat sdf =  new SimpleDateFormat("ddMMyy");
		Date today = new Date();
		Date playoffdate = null;
		Date endrounddate = null;
	    try 
	    {
	    	playoffdate = sdf.parse(getResources().getString(R.string.playoffdate));
	    	endrounddate = sdf.parse(getResources().getString(R.string.endrounddate));
	    }
	    catch (Exception ex) 
	    {
	        ex.printStackTrace();
	    }
		
		Items = new ArrayList<Vereine_ListView_ItemModel>();        
		
        // Ids are fixed per phase, not by position: with only the play-off date passed the list
        // holds Ids 0, 1, 2 and 7, so the fourth row (position 3) carries Id 7.
        Items.add(new Vereine_ListView_ItemModel(0, "nav_right.png", "Grunddurchgang", ""));
        if(playoffdate.before(today))
        {
        	Items.add(new Vereine_ListView_ItemModel(1, "nav_right.png", "Unteres Play-Off", ""));
        	Items.add(new Vereine_ListView_ItemModel(2, "nav_right.png", "Oberes Play-Off", ""));
        }
        // The two date checks are independent, so the final-round entries depend only on their own
        // date and not on the play-off date.
        if(endrounddate.before(today))
        { 
        	Items.add(new Vereine_ListView_ItemModel(3, "nav_right.png", "Abstiegsspiele", ""));
        	Items.add(new Vereine_ListView_ItemModel(4, "nav_right.png", "Viertelfinale", ""));
        	Items.add(new Vereine_ListView_ItemModel(5, "nav_right.png", "Halbfinale", ""));
        	Items.add(new Vereine_ListView_ItemModel(6, "nav_right.png", "Finale", ""));
        }
        Items.add(new Vereine_ListView_ItemModel(7, "nav_right.png", "HLA Supercup", ""));

		
        ListView listView1 = (ListView)findViewById( R.id.lstHLA );
	  
	  	// Create and populate a list of item indices.
	  	String[] Ids = new String[Items.size()];
	  	for (int i = 0; i < Ids.length; i++) 
	  	{
	  		Ids[i] = Integer.toString(i);
	  	}
	
	  	// Create ArrayAdapter using the index list.
	  	ArrayAdapter<String> listViewArrayAdapter = new ItemAdapter(this, R.layout.hlaligaitem, Ids); 
	
	  	// Set the ArrayAdapter as the ListView's adapter.
	  	listView1.setAdapter( listViewArrayAdapter );
	  	
	  	listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	  	{
  	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  	        {
  	            // Translates the row position into the phase Id that showPopup and the popup
  	            // listener read; the row's icon view becomes the popup's anchor.
  	            checkedItem = Items.get(position).Id;
  	            showPopup(view.findViewById(R.id.imagehla));	
  	        }
  	    });
	}
	
	public void showPopup(View v) 
	{
	    PopupMenu popupMenu = new PopupMenu(this, v);
	    
	    // Ids 4 and 5 get a different menu resource; every other Id uses the standard one.
	    if(checkedItem == 4 || checkedItem == 5)
	    {
	    	popupMenu.getMenuInflater().inflate(R.menu.hlaligaendround, popupMenu.getMenu());
	    }
	    else
	    {
	    	popupMenu.getMenuInflater().inflate(R.menu.hlaliga, popupMenu.getMenu());
	    }
	    	
	    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
	    {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) 
			{
				// Each action starts one activity with checkedItem as the "type" extra, e.g. Id 3
				// with showTabelle starts Statistik with "3"; an Id outside 0 to 7 starts nothing.
				// checkedItem is read when the menu item is clicked, not when the popup was built.
				switch (item.getItemId()) 
				{
					case R.id.showStatistik:
						
						if(checkedItem == 0)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "0");
							startActivity(intentStat);
						}
						if(checkedItem == 1)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "1");
							startActivity(intentStat);
						}
						if(checkedItem == 2)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "2");
							startActivity(intentStat);
						}
						if(checkedItem == 3)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "3");
							startActivity(intentStat);
						}
						if(checkedItem == 4)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "4");
							startActivity(intentStat);
						}
						if(checkedItem == 5)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "5");
							startActivity(intentStat);
						}
						if(checkedItem == 6)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "6");
							startActivity(intentStat);
						}
						if(checkedItem == 7)
						{
							Intent intentStat = new Intent(getApplicationContext(), Games.class);
				        	intentStat.putExtra("type", "7");
							startActivity(intentStat);
						}
						
						break;
					case R.id.showTabelle:
						
						if(checkedItem == 0)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "0");
							startActivity(intentTab);
						}
						if(checkedItem == 1)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "1");
							startActivity(intentTab);
						}
						if(checkedItem == 2)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "2");
							startActivity(intentTab);
						}
						if(checkedItem == 3)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "3");
							startActivity(intentTab);
						}
						if(checkedItem == 4)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "4");
							startActivity(intentTab);
						}
						if(checkedItem == 5)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "5");
							startActivity(intentTab);
						}
						if(checkedItem == 6)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "6");
							startActivity(intentTab);
						}
						if(checkedItem == 7)
						{
							Intent intentTab = new Intent(getApplicationContext(), Statistik.class);
				        	intentTab.putExtra("type", "7");
							startActivity(intentTab);
						}
												
						break;
					case R.id.showAll:
						if(checkedItem == 0)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "0");
							startActivity(intentGames);
						}
						if(checkedItem == 1)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "1");
							startActivity(intentGames);
						}
						if(checkedItem == 2)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "2");
							startActivity(intentGames);
						}
						if(checkedItem == 3)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "3");
							startActivity(intentGames);
						}
						if(checkedItem == 4)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "4");
							startActivity(intentGames);
						}
						if(checkedItem == 5)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "5");
							startActivity(intentGames);
						}
						if(checkedItem == 6)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "6");
							startActivity(intentGames);
						}
						if(checkedItem == 7)
						{
							Intent intentGames = new Intent(getApplicationContext(), Table.class);
				        	intentGames.putExtra("type", "7");
							startActivity(intentGames);
						}
						break;
					default:
						break;
				}
				// Returning true marks every menu click as handled, including ids the switch
				// ignores.
				return true;
			}
		});
	    popupMenu.show();
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			// The action bar home button acts like back, and the call still falls through to the
			// superclass afterwards.
			case android.R.id.home:
		        super.onBackPressed();
		    break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	//-------------------------------------------------Listview Content-------------------------------------------------------
		
	public class ItemAdapter extends ArrayAdapter<String>
	{
		  
		/**
		 * The context supplies both the layout inflater and the asset manager used for each row.
		 */
		private final Context context;
		private final String[] Ids;
		private final int rowResourceId;
		  
		public ItemAdapter(Context context, int textViewResourceId, String[] objects)
		{
		    super(context, textViewResourceId, objects);
		    this.context = context;
		    this.Ids = objects;
		    this.rowResourceId = textViewResourceId;
		}
		  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new row is inflated on every call and convertView is ignored, so no row view is
			// reused; the position string is parsed back into the index into Items, whose Name
			// fills the text and whose IconFile names the icon.
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(rowResourceId, parent, false);
			
			ImageView imageView = (ImageView) rowView.findViewById(R.id.imagehla);
			TextView textView = (TextView) rowView.findViewById(R.id.texthla);
			
			int id = Integer.parseInt(Ids[position]);
			String imageFile = Items.get(id).IconFile;
			textView.setText(Items.get(id).Name);
			InputStream ims = null;
				try 
				{
					// Icons are read from the app's assets by file name, e.g. "nav_right.png" for
					// every entry built in onCreate.
					ims = context.getAssets().open(imageFile);
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			
			// load image as Drawable
			Drawable d = Drawable.createFromStream(ims, null);
			// Errors while closing are swallowed, since the drawable has already been decoded from
			// the stream at this point.
			try 
			{
				ims.close();
			}
			catch (Exception e) 
			{
			}
			// set image to ImageView
			imageView.setImageDrawable(d);
			    
			return rowView;
		}	
	}
	
	
}
