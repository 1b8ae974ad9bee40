/*
 * Shows games from a fixed list of XML live feeds: when a network is available, FetchData
 * downloads and parses every feed in the background, keeps games dated up to the following day,
 * and turns them into list rows with readable score, minute and status labels. The first completed
 * load schedules a Timer that reruns FetchData every 60 seconds on the UI thread, and the refresh
 * menu item reruns it on demand; each rerun first replaces listobj because parsing only appends.
 * firstload decides whether the progress dialog shows and whether the timer is scheduled, so both
 * happen only for the first load.
 */
package at.hla;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Live extends Activity 
{
	/**
	 * Row maps handed to the SimpleAdapter; their keys must match the key array built in
	 * onPostExecute.
	 */
	ArrayList<HashMap<String, String>> RSSItems;
	private NodeList list;
	private ListView liste;
	private MenuItem menuItem;
	private Activity activity = this;
	
	/**
	 * Feeds are read in insertion order, so games from earlier URLs appear first in the list.
	 */
	private List<URL> url = new ArrayList<URL>();
	private List<Liveobjekt> listobj = new ArrayList<Liveobjekt>();
	
	/**
	 * True until the first load finishes; while true, FetchData shows the progress dialog and
	 * onPostExecute schedules the timer.
	 */
	private boolean firstload = true;
	
	Timer t = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);
		
		// Without a network the activity shows a toast and closes itself instead of building the
		// screen.
		if(isOnline())
		{
			ActionBar actionBar = getActionBar();
	     	actionBar.setHomeButtonEnabled(true);
	    	getActionBar().setDisplayHomeAsUpEnabled(true);
	    	getActionBar().setTitle("Live");
	    	
	    	liste = (ListView) findViewById(R.id.lstLive);
	  	  	menuItem = (MenuItem)findViewById(R.id.action_refreshlive);
	  	  	
	  	  	
	  	  	try
	  	  	{
	  	  	 	// Die Urls für alle Spiele
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000011000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000010000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000009000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000008000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000007000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000006000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000005000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000004000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000003000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000002000"));
	  	  		url.add(new URL("http://www.sis-handball.at/live/xml/xml.aspx?Liga=002514501001000000000000000000000001000"));
	  	  	}
	  	  	catch(Exception e)
	  	  	{
	  	  		
	  	  	}
	  	  	
	  	  	new FetchData(this).execute();	
	     }
		else
		{
			Toast.makeText(getApplicationContext(), "Netzwerk nicht verfügbar", Toast.LENGTH_SHORT).show();
			super.onBackPressed();
		}		
	}
	
	@Override
	protected void onDestroy() 
	{
		//Keine Anfragen mehr, wenn die Seite geschlossen ist; auch eine noch laufende Anfrage startet den Timer nicht mehr
		firstload = false;
		t.cancel();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.live, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
			case android.R.id.home:
		        super.onBackPressed();
		    break;
			case R.id.action_refreshlive:
				// The progress bar replaces the refresh icon until onPostExecute clears it;
				// listobj is replaced because parse only appends to it.
				menuItem = item;
				menuItem.setActionView(R.layout.progressbar);
				menuItem.expandActionView();
				liste.invalidateViews();	
				listobj = new ArrayList<Liveobjekt>();
			  	new FetchData(this).execute();
			    break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	public void parse()
	{
		// All feeds share one try block: an error in any feed ends the loop, keeping games already
		// added from earlier feeds and skipping the remaining ones.
		try 
		{	
			Date Today = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			
			for(int z = 0;z < url.size();z++)
			{
				
					InputStream is = url.get(z).openStream();
									
					Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
					is.close();
				    list = doc.getElementsByTagName("spiel");

				    for (int i = 0; i < list.getLength(); i++) 
				    {
				    	Liveobjekt content = new Liveobjekt();
					    Element element = (Element) list.item(i);
		
					    // Dates come as day.month.year and parse to midnight of that day.
					    Date GameDate = sdf.parse(getString("datum", element));
		
					    // Spiele von heute und früher übernehmen
					    GameDate.setDate(GameDate.getDate()-1);
					    							    
					    // Moving the date back one day keeps every game dated up to tomorrow: a
					    // game dated tomorrow becomes midnight today, which lies before the
					    // current time, while one dated two days ahead does not. Day 1 minus one
					    // rolls over to the last day of the previous month.
					    if(GameDate.before(Today))
					    {
					    	content.setHeimname(getString("heimname", element));				    
						    content.setGastname(getString("gastname", element));
						    content.setLiga(getString("liga", element));
						    content.setSpielminute(getString("spielminute", element));
						    content.setSpielstand(getString("spielstand", element));
						    content.setDatum(getString("datum", element));
						    content.setUhrzeit(getString("uhrzeit", element));
						    content.setKey(getString("status", element));
						    
						    listobj.add(content);	    	
					    }
				    }
		   	}		    
		}
		catch(Exception ex)
	    {
	    	
	    }	

	}
	
	/**
	 * Returns the text of the first child of the first descendant with that tag name, or null when
	 * the tag is missing or has no children, e.g. an empty element.
	 */
	protected String getString(String tagName, Element element) 
	{
	    NodeList list = element.getElementsByTagName(tagName);
	    
	    if (list != null && list.getLength() > 0)
	    {
	        NodeList subList = list.item(0).getChildNodes();
	 
	        if (subList != null && subList.getLength() > 0) 
	        {
	            return subList.item(0).getNodeValue();
	        }
	    }
	    return null;
	}
	
	//onlinecheck
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
 
        // A network that is still connecting counts as online, just like a connected one.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

	private class FetchData extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog dialog;
	  
		public FetchData(Activity activity) 
		{
			// The dialog is bound to the activity passed in; timer-driven runs pass the stored
			// activity field.
			dialog = new ProgressDialog(activity);
		}
		
		@Override
		protected void onPreExecute() 
		{
			// Only the first load shows the dialog; timer and refresh runs show just the progress
			// bar in the menu item, and errors there are ignored.
			if(firstload)
			{
		    	this.dialog.setMessage("Suche nach Spielen...");
		    	this.dialog.show();	
			}
			
			try 
			{
				menuItem.setActionView(R.layout.progressbar);
				menuItem.expandActionView();
			}
			catch(Exception e)
			{
				
			}

		}
		
		@Override
		protected Void doInBackground(Void... tmp) 
		{	
			try
			{					
				// Runs off the UI thread; parse fills listobj, which onPostExecute reads back on
				// the UI thread.
				parse();
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Fehler beim Verarbeiten der Daten", Toast.LENGTH_SHORT).show();
			}	
			return null;
		}
	
		@SuppressWarnings("static-access")
		@Override
		protected void onPostExecute(Void result) 
		{		
			if (this.dialog.isShowing())
			{
				this.dialog.dismiss();
			}
			
			RSSItems = new ArrayList<HashMap<String, String>>();       
		  	for (int i = 0; i < listobj.toArray().length; i++) 
		  	{
		  		HashMap<String, String> map = new HashMap<String, String>();
		  		map.put("heim", listobj.get(i).getHeimname());
		  		
		  		// The feed value "none" stands for no score yet and is shown as a bare colon; the
		  		// same marker for the minute shows 00:00.
		  		if(listobj.get(i).getSpielstand().compareTo("none") == 0)
		  		{	
		  			map.put("ergebnis", ":");
		  		}else{
		  			map.put("ergebnis", "Spielstand\n"+listobj.get(i).getSpielstand());
		  		}

		  		if(listobj.get(i).getSpielminute().compareTo("none") == 0)
		  		{	
		  			map.put("spieleminute", "Spielminute\n00:00");
		  		}else{
		  			map.put("spieleminute","Spielminute\n"+listobj.get(i).getSpielminute());
		  		}
		  		
		  		map.put("gast", listobj.get(i).getGastname());
		  		map.put("halle", listobj.get(i).getLiga());
		  		map.put("datum", "Spielbeginn:  "+listobj.get(i).getDatum()+" | "+ listobj.get(i).getUhrzeit());
		  		
		  		// Status codes LIV, VSG and HAL map to display labels; any other code leaves the
		  		// label empty.
		  		if(listobj.get(i).getKey().compareTo("LIV") == 0)
		  		{	
		  			map.put("status", "LIVE");	
		  		}else if(listobj.get(i).getKey().compareTo("VSG") == 0)
		  		{	
		  			map.put("status", "SPIELENDE");	
		  		}else if(listobj.get(i).getKey().compareTo("HAL") == 0)
		  		{	
		  			map.put("status", "HALBZEIT");
		  		}else{
		  			map.put("status", "");
		  		}
			  					  
		  		RSSItems.add(map);	
		  	}
	  	
		  	// Keys and view ids are matched by position in their arrays, so "heim" fills tableHeim
		  	// and "spieleminute" fills tableSpielminute.
		  	ListAdapter adapter = new SimpleAdapter(Live.this, RSSItems, R.layout.listview_live,
		  		new String[] { "heim", "ergebnis", "gast", "halle", "datum", "status" , "spieleminute"}, new int[] { 
		  			R.id.tableHeim, R.id.tableSpielstand, R.id.tableGast, R.id.tableHalle, R.id.tableDate, R.id.tableLive, R.id.tableSpielminute });
			liste.setAdapter(adapter);
			
			if(firstload)
			{
				//Anfrage alle 60 Sekunden
				firstload = false;
				// With a start delay of 0 the first timer run fetches again right away, then every
				// 60000 ms; firstload is cleared first so timer-driven runs neither show the
				// dialog nor schedule another timer.
				t.scheduleAtFixedRate(new TimerTask() 
				{
					public void run() 
					{
						runOnUiThread(new Runnable() 
						{
	                        public void run() 
	                        {  
	                        	listobj = new ArrayList<Liveobjekt>();
	                        	new FetchData(activity).execute();	
	                        }
	                    });
		  			}
		  	   }, 0, 60000);
			}
		  	
			// With no games the timer is cancelled, ending automatic polling for this activity;
			// the refresh item still starts a manual fetch.
			if(RSSItems.isEmpty()) //Keine Daten verfügbar
			{
				Toast.makeText(getApplicationContext(), "Kein Live-Spiel verfügbar", Toast.LENGTH_SHORT).show();
				t.cancel();
			}
			
			try 
			{
				// Removes the progress bar from the refresh item once the rows are shown.
				menuItem.setActionView(null);
			}
			catch(Exception e)
			{
				
			}	
		}  
	  }	
}
