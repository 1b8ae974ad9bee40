/*
 * Shows a two-tab statistics screen that lists player goals and player penalties, both fetched as
 * XML over HTTP. onCreate builds the tabs, reads the "type" extra as an integer to pick a pair of
 * export URLs, and starts one READFOULS and one READGOALS task. Each task downloads its URL on a
 * background thread and SAX-parses the reply through its inner Handler into a list held by the
 * activity (FoulItemList or GoalItemList), which begins with a header row. Back on the UI thread
 * it turns that list into string maps and binds them to its ListView through a SimpleAdapter. A
 * URL field must be assigned before its task is constructed, because each task reads the URL in a
 * field initializer.
 */
package at.hla;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Activity behind the statistics screen; the inner tasks read and write its fields directly, so it
 * holds all state shared between the download, parse and display steps.
 */
public class Games extends Activity
{
	/**
	 * Penalty export URL; it stays null unless the "type" extra is 0 to 7, and READFOULS copies it
	 * into its HttpGet when the task object is created.
	 */
	String URLFOULS;
	/**
	 * Goal export URL, set the same way as URLFOULS and read by READGOALS when the task object is
	 * created.
	 */
	String URLGOALS;
	ListView listeFouls;
	ListView listeGoals;
	/**
	 * Row maps for the penalty list; each map's keys must match the from-array given to the
	 * SimpleAdapter in READFOULS.onPostExecute, and that method replaces this list on every run.
	 */
	List<HashMap <String, String>>FoulItem = new ArrayList<HashMap <String, String>>();
	List<HashMap <String, String>>GoalItem = new ArrayList<HashMap <String, String>>();
	/**
	 * Filled by READFOULS.Handler on the background thread and read by READFOULS.onPostExecute;
	 * index 0 is always the header row the Handler constructor adds.
	 */
	List<SpielerFouls> FoulItemList = new ArrayList<SpielerFouls>();
	/**
	 * Filled by READGOALS.Handler and read by READGOALS.onPostExecute; like FoulItemList, its
	 * first entry is a header row.
	 */
	List<SpielerTore> GoalItemList = new ArrayList<SpielerTore>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_games);
		
		//ActionBar
		final ActionBar actionBar = getActionBar();
		// Enables the home icon so that a tap reaches onOptionsItemSelected as android.R.id.home.
		actionBar.setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true); 
		getActionBar().setTitle("Statistik");
		//Layout der Tabs
	    TabHost tabHost = (TabHost) findViewById(R.id.tabHost);
	    // setup() has to run before addTab when the TabHost comes from findViewById rather than
	    // from a TabActivity; without it adding a tab fails.
	    tabHost.setup();

	    // The first tab shows the goal table from view tab1, and the second shows the penalty
	    // table from view tab2.
	    TabHost.TabSpec spec1 = tabHost.newTabSpec("Tab 1");
	    spec1.setContent(R.id.tab1);
	    spec1.setIndicator("Tore");

	    TabHost.TabSpec spec2 = tabHost.newTabSpec("Tab 2");
	    spec2.setContent(R.id.tab2);
	    spec2.setIndicator("Strafen");
		   
	    tabHost.addTab(spec1);
	    tabHost.addTab(spec2);
		
	   // The extra is parsed again in each if; only a value from 0 to 7 matches a branch, and any
	   // other number leaves both lists empty and starts no task.
	   if(Integer.parseInt(getIntent().getExtras().getString("type")) == 0)
	   {
	    	// In every branch the goal and penalty URLs differ only in the art parameter (12 for
	    	// goals, 13 for penalties), and the branches differ only in the auf parameter.
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000011000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000011000";
			
			// The ListView is looked up before the task starts, since onPostExecute sets the
			// adapter on this field.
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			// The URL must already be assigned here, because READFOULS copies URLFOULS into its
			// request while being constructed.
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			// Both tasks run on their own, each with its own progress dialog, so either table may
			// fill first.
			new READGOALS(this).execute();
		}
	    
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 1)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000010000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000010000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 2)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000009000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000009000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 3)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000008000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000008000";
    		
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 4)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000007000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000007000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		  
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 5)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000003000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000003000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		  
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 6)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501001000000000000000000000001000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501001000000000000000000000001000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}
		  
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 7)
		{
	    	URLGOALS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=12&auf=002514501000000000000000000000000009000";
    		URLFOULS = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=API_USER&pass=API_PASSWORD&art=13&auf=002514501000000000000000000000000009000";
			
			listeFouls = (ListView)findViewById(R.id.lstZeitstrafen);
			new READFOULS(this).execute();
			listeGoals = (ListView)findViewById(R.id.lstGoals);
			new READGOALS(this).execute();
		}

	}
	
	//Zurückgehbutton
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) 
	    {
	    	// The home icon acts like the back key and closes this screen.
	    	case android.R.id.home:
	        super.onBackPressed();
	        break;  
	    }
	    // The item is still passed to the superclass after handling home, so true is not returned
	    // early for it.
	    return super.onOptionsItemSelected(item);
	}
	
	//Strafen auslesen und anzeigen
	private class READFOULS extends AsyncTask<Void, Void, Void>
    {
  		/**
  		 * Each task creates and then shuts down its own client, so a task object serves a single
  		 * download.
  		 */
  		private HttpClient client = new DefaultHttpClient();
    	/**
    	 * Built while the task object is constructed, so it uses whatever URLFOULS held at that
    	 * moment.
    	 */
    	private HttpGet httpGet = new HttpGet(URLFOULS);
    	private HttpResponse response = null;
    	private ProgressDialog dialog;

    	/**
    	 * The dialog needs the activity as its context, which is why it is created here and not in
    	 * a field initializer.
    	 */
    	public READFOULS(Activity activity) 
    	{
    		dialog = new ProgressDialog(activity);
    	}
    	
    	/**
    	 * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
    	 * download.
    	 */
    	protected void onPreExecute() 
    	{
    		dialog.setMessage("Bitte warten...");
    	    dialog.show();
    	}
    
  	  	@Override
  	  	protected Void doInBackground(Void... tmp) 
  	  	{
  	  		try 
  	  		{
  	  			// If this throws, response stays null and the no-connection branch below is taken
  	  			// instead of parsing.
  	  			response = client.execute(httpGet);
  	  		} 
  	  		catch (ClientProtocolException e) 
  	  		{
  	  			Log.e("HLA","Falsches Protokol "+e.getMessage());
  	  		} 
  	  		catch (IOException e) 
  	  		{
  	  			Log.e("HLA","URL ist falsch, URL:"+e.getMessage());
  	  	    }
  	  		if (response != null) 
  	  		{
  	  			StatusLine statusLine = response.getStatusLine();
  	  			// Only an HTTP 200 reply is parsed; any other status is logged with its code and
  	  			// leaves FoulItemList holding just the header row.
  	  			if (statusLine.getStatusCode() == 200) 
  	  			{
  	  				HttpEntity entity = response.getEntity();
  	  				try 
  	  				{
  	  					SAXParserFactory spf = SAXParserFactory.newInstance();
  	  					// Namespace awareness makes the parser pass the unprefixed tag name as
  	  					// localName, which is what the Handler compares against.
  	  					spf.setNamespaceAware(true);
  	  					SAXParser sp = null;
  	  					try 
  	  					{
  	  						sp = spf.newSAXParser();
  	  					} 
						catch (ParserConfigurationException e) 
						{
							Log.e("HLA","Fehler: "+e.getMessage());
						}
						catch (SAXException e)
						{
							Log.e("HLA","Fehler im Handler: "+e.getMessage());
						}
  	  					// The Handler adds the header row to FoulItemList in its constructor,
  	  					// before any parsing, so the header stays first.
  	  					Handler myHandler = new Handler(FoulItemList);
  					try 
  					{
  						// Parsing streams the response body straight into the Handler; errors are
  						// logged, and players completed before the error stay in the list.
  						sp.parse(entity.getContent(),myHandler);
  					} 
  					catch (SAXException e)
  					{
  						Log.e("HLA","Fehler beim Parsen. Fehler: "+e.getMessage());
  					} 
  					catch (IOException e) 
  					{
  						Log.e("HLA","URL: konnte nicht geöffnet werde! "+e.getMessage());
  					}
  					}
  					catch (IllegalStateException e) 
  					{
  						e.printStackTrace();
  					}
  				} 
  				else 
  				{
  					Log.i(News.class.getSimpleName(), "Der Server antwortet mit anderen Statuscode als 200. Statuscode: "+ statusLine.getStatusCode());
  				}
  			} 
  			else 
  			{
  				Log.i(News.class.getSimpleName(), "Keine Internetverbindung.");
  			}
  	  		// Shutting down the connection manager releases the client's connections on every
  	  		// path, including after failures.
  	  		client.getConnectionManager().shutdown();
  	  		return null;
  	  	}
  
  	  	/**
  	  	 * Runs on the UI thread only after doInBackground returns, so FoulItemList is complete
  	  	 * when it is read here.
  	  	 */
  	  	protected void onPostExecute(Void result) 
  	  	{
  	  		if (dialog.isShowing()) 
  	  		{
  	  			dialog.dismiss();
  	  		}
  	  		FoulItem = new ArrayList<HashMap <String, String>>();
  	  		// Every entry, the header row included, becomes one map, so the header shows up as the
  	  		// first row of the table.
  	  		for(int i=0; i<FoulItemList.toArray().length; i++)
  	  		{
  	  			HashMap <String, String> map = new HashMap<String, String>();
  			    map.put("verein", FoulItemList.get(i).getVerein());
  			    map.put("name", FoulItemList.get(i).getName());
  			    map.put("zeitstrafen", FoulItemList.get(i).getZeitstrafen());
  			    map.put("verw", FoulItemList.get(i).getVerwarnungen());
  			    map.put("disq",FoulItemList.get(i).getAusschlüsse());
  			    map.put("spiele",FoulItemList.get(i).getAnzahlSpiele());
  			    FoulItem.add(map);
  	  		}
  	  		
  	  		// Keys and view ids are paired by position: "verein" goes to tablefoulsVerein, "name"
  	  		// to tablefoulsName, and so on to "spiele" and tablefoulsAnzahlSpiele.
  	  		ListAdapter adapter = new SimpleAdapter(Games.this, FoulItem, R.layout.gamesfoulslistitem, new String[] {"verein", "name","zeitstrafen","verw","disq","spiele"  }, 
            new int[] { 			R.id.tablefoulsVerein,R.id.tablefoulsName,R.id.tablefoulsMinutenStrafe,R.id.tableVerwarnungen,R.id.tableDisqualifikation,R.id.tablefoulsAnzahlSpiele });
  	  		
  	  		//Liste mit Inhalt zurückgeben
  	  		listeFouls.setAdapter(adapter);

  	  		// Scrolls to the last row; with a header and, say, 12 players the count is 13 and
  	  		// position 12 is selected.
  	  		listeFouls.setSelection(adapter.getCount() - 1); //Scrollen
  	  	}
  	  	
  	  	/**
  	  	 * SAX callback handler that gathers element text and builds one SpielerFouls per Spieler
  	  	 * element, adding each to the list it was given.
  	  	 */
  	  	public class Handler extends DefaultHandler 
  	  	{
  		
  	  		//VARIABLEN
  	  		private boolean entryBoolean, titleBoolean;
  	  		/**
  	  		 * Text collected since the most recent start tag; endElement copies it into the
  	  		 * current item.
  	  		 */
  	  		private String contentTitle;
  			
  	  		//XML-Tags
  	  		private final String CHANNEL = new String("Strafen");
  	  		/**
  	  		 * Tag names are compared with equalsIgnoreCase, so "spieler" or "SPIELER" match as
  	  		 * well.
  	  		 */
  	  		private final String ITEM = new String("Spieler");
  	  		private final String NAME = new String("Name");
  	  		private final String STRAFEN = new String("ZweiMinStrafen");
  	  		private final String VERWARNUNGEN = new String("Verw");
  	  		private final String DISQUALIFIKATION = new String("D");
  	  		private final String ANZAHLSPIELE = new String("AnzahlSpiele");
  	  		private final String VEREIN = new String("MannschaftsName");
  			
  			/**
  			 * Player being filled; it is added to myContent when its Spieler element ends and then
  			 * replaced by a new object.
  			 */
  			private SpielerFouls item = new SpielerFouls();
  			private List<SpielerFouls> myContent;
  			
  			/**
  			 * Adds the header row right away, so it sits in front of every parsed player in the
  			 * shared list.
  			 */
  			public Handler (List<SpielerFouls> content)
  			{
  				this.myContent=content;
  				//Kopfzeile der Tabelle
  				SpielerFouls sf = new SpielerFouls();
  				sf.setAnzahlSpiele("SP");
  				sf.setAusschlüsse("RK");
  				sf.setName("Name");
  				sf.setVerein("Verein");
  				sf.setVerwarnungen("GK");
  				sf.setZeitstrafen("2m");
  				this.myContent.add(sf);
  			}

  			//Externe Entitäten nicht laden
  			@Override
  			public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
  			{
  				// Each external entity resolves to an empty stream, so the parser reads nothing
  				// from the entity's systemId.
  				return new InputSource(new StringReader(""));
  			}

  	  		/**
  	  		 * Clears the flags and the text buffer at the start of each parse.
  	  		 */
  	  		public void startDocument() throws SAXException 
  	  		{
  				// Wird aufgerufen, wenn der Pasrser seine - Arbeit startet (einmalig)
  	  			this.entryBoolean = false;
  	  			this.titleBoolean = false;
  				this.contentTitle = "";
  			}
  			public void endDocument() throws SAXException 
  			{
  				//Wird aufgerufen, wenn der Parser seine Arbeit beendet
  			}
  			
  			/**
  			 * Clearing the buffer at every start tag means a value holds only text after the
  			 * innermost open tag; for a leaf element such as Name that is exactly its content.
  			 */
  			public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
  			{	
  				//Text des Elements sammeln, das hier beginnt
  				this.contentTitle = "";
  				// The root tag needs no action, since the buffer was already cleared above.
  				if(localName.equalsIgnoreCase(this.CHANNEL)) 
  				{
  					
  				} 
  				else if (localName.equalsIgnoreCase(this.ITEM)) 
  				{
  					this.entryBoolean = true;
  				}
  			}
  			public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
  			{
  				// Closing a Spieler element stores the filled item and starts a new one, so later
  				// players never overwrite stored ones.
  				if(localName.equalsIgnoreCase(this.ITEM)) 
  				{
  					this.entryBoolean = false;
  					this.myContent.add(this.item);
  					this.item = new SpielerFouls();
  				}
  				else if (localName.equalsIgnoreCase(this.NAME)) 
  				{
  					// Fields are only taken inside a Spieler element; a Name tag elsewhere in the
  					// document is ignored.
  					if(this.entryBoolean) 
  					{
  						this.item.setName(this.contentTitle);
  					}
  				} 
  				else if (localName.equalsIgnoreCase(ANZAHLSPIELE))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setAnzahlSpiele(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(DISQUALIFIKATION))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setAusschlüsse(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(STRAFEN))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setZeitstrafen(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(VERWARNUNGEN)) 
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setVerwarnungen(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(VEREIN))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setVerein(this.contentTitle);
  					}
  				}
  			}
  			/**
  			 * SAX may deliver one text node in several pieces, so each piece is appended; for
  			 * example "Mül" and "ler" give "Müller".
  			 */
  			public void characters(char[] ch, int start, int length) throws SAXException 
  			{
  						this.contentTitle = new StringBuilder(this.contentTitle).append(ch, start, length).toString();
  	  		}
  	  	}
    }
	
	//Tore auslesen und anzeigen
	private class READGOALS extends AsyncTask<Void, Void, Void>
	{
  		private HttpClient client = new DefaultHttpClient();
    	/**
    	 * Same as READFOULS, but reads URLGOALS when the task object is constructed.
    	 */
    	private HttpGet httpGet = new HttpGet(URLGOALS);
    	private HttpResponse response = null;
    	private ProgressDialog dialog;

    	public READGOALS(Activity activity) 
    	{
    		dialog = new ProgressDialog(activity);
    	}
    	
    	protected void onPreExecute() 
    	{
    		dialog.setMessage("Bitte warten...");
    	    dialog.show();
    	}
    
  	  	@Override
  	  	protected Void doInBackground(Void... tmp) 
  	  	{
  	  		try 
  	  		{
  	  			response = client.execute(httpGet);
  	  		} 
  	  		catch (ClientProtocolException e) 
  	  		{
  	  			Log.e("HLA","Falsches Protokol "+e.getMessage());
  	  		} 
  	  		catch (IOException e) 
  	  		{
  	  			Log.e("HLA","URL ist falsch, URL:"+e.getMessage());
  	  	    }
  	  		if (response != null) 
  	  		{
  	  			StatusLine statusLine = response.getStatusLine();
  	  			if (statusLine.getStatusCode() == 200) 
  	  			{
  	  				HttpEntity entity = response.getEntity();
  	  				try 
  	  				{
  	  					SAXParserFactory spf = SAXParserFactory.newInstance();
  	  					spf.setNamespaceAware(true);
  	  					SAXParser sp = null;
  	  					try 
  	  					{
  	  						sp = spf.newSAXParser();
  	  					} 
						catch (ParserConfigurationException e) 
						{
							Log.e("HLA","Fehler: "+e.getMessage());
						}
						catch (SAXException e)
						{
							Log.e("HLA","Fehler im Handler: "+e.getMessage());
						}
  	  					// The goal Handler adds its header row to GoalItemList here, before the
  	  					// body is parsed.
  	  					Handler myHandler = new Handler(GoalItemList);
  					try 
  					{
  						// Fills GoalItemList with one SpielerTore per Spieler element; players
  						// stored before a parse error remain.
  						sp.parse(entity.getContent(),myHandler);
  					} 
  					catch (SAXException e)
  					{
  						Log.e("HLA","Fehler beim Parsen. Fehler: "+e.getMessage());
  					} 
  					catch (IOException e) 
  					{
  						Log.e("HLA","URL: konnte nicht geöffnet werde! "+e.getMessage());
  					}
  					}
  					catch (IllegalStateException e) 
  					{
  						e.printStackTrace();
  					}
  				} 
  				else 
  				{
  					Log.i(News.class.getSimpleName(), "Der Server antwortet mit anderen Statuscode als 200. Statuscode: "+ statusLine.getStatusCode());
  				}
  			} 
  			else 
  			{
  				Log.i(News.class.getSimpleName(), "Keine Internetverbindung.");
  			}
  	  		client.getConnectionManager().shutdown();
  	  		return null;
  	  	}
  
  	  	/**
  	  	 * Runs on the UI thread after doInBackground, so GoalItemList is complete when it is read
  	  	 * here.
  	  	 */
  	  	protected void onPostExecute(Void result) 
  	  	{
  	  		
  	  		if (dialog.isShowing()) 
  	  		{
  	  			dialog.dismiss();
  	  		}
  	  		// A new list replaces the previous rows instead of adding to them.
  	  		GoalItem = new ArrayList<HashMap <String, String>>();
    		for(int i=0; i<GoalItemList.toArray().length; i++)
    		{
    			HashMap <String, String> map = new HashMap<String, String>();
  			    map.put("verein", GoalItemList.get(i).getVerein());
  			    map.put("name", GoalItemList.get(i).getName());
  			    map.put("tore", GoalItemList.get(i).getTore());
  			    // When no attempt count was set, only the hit count is shown, as with the header
  			    // row, which sets only "7M".
  			    if(GoalItemList.get(i).getSiebenMeterVersucht() == null)
  			    {
  			    	map.put("siebenmeter",GoalItemList.get(i).getSiebenMeterGetroffen());
  			    }
  			    else
  			    {
  			    	// With 3 hits and 5 attempts the cell shows "3/5".
  			    	map.put("siebenmeter",GoalItemList.get(i).getSiebenMeterGetroffen()+"/"+GoalItemList.get(i).getSiebenMeterVersucht());
  			    }
  			    map.put("spiele",GoalItemList.get(i).getAnzahlSpiele());
  			    GoalItem.add(map);
  	  		}
    		
    		// Five keys pair with five view ids by position; "siebenmeter" holds the combined
    		// value built above.
    		ListAdapter adapter = new SimpleAdapter(Games.this, GoalItem, R.layout.gamesgoalslistitem, new String[] { "verein", "name","tore","siebenmeter","spiele" }, 
                    new int[] { R.id.tablegoalsVerein,R.id.tablegoalsName,R.id.tableTore,R.id.tableSiebenMeter,R.id.tablegoalsAnzahlSpiele });
  	  		
    		//Liste mit Inhalt zurückgeben
    		listeGoals.setAdapter(adapter);
  	  		
    		// Selects the last row, at position count - 1, so the list scrolls to the end.
    		listeGoals.setSelection(adapter.getCount() - 1); //Scrollen
  	  	}
  	  	
  	  	/**
  	  	 * SAX handler for the goal export; it works like the penalty Handler but fills SpielerTore
  	  	 * objects, including hit and attempt counts.
  	  	 */
  	  	public class Handler extends DefaultHandler 
  	  	{
  		
  	  		//VARIABLEN
  	  		private boolean entryBoolean, titleBoolean;
  	  		private String contentTitle;
  			
  	  		//XML-Tags
  	  		private final String CHANNEL = new String("Torliste");
  	  		/**
  	  		 * Player entries use the same Spieler tag as the penalty export; only the root tag and
  	  		 * the value tags differ.
  	  		 */
  	  		private final String ITEM = new String("Spieler");
  	  		private final String NAME = new String("Name");
  	  		private final String VEREIN = new String("MannschaftsName");
  	  		private final String ANZAHLSPIELE = new String("AnzahlSpiele");
  	  		private final String SIEBENMETERGET = new String("SiebenMeterGetroffen");
  	  		private final String SIEBENMETERVER = new String("SiebenMeterVersuche");
  	  		private final String TORE = new String("AnzTore");
  			
  			/**
  			 * Current goal entry; it is stored and replaced when its Spieler element closes.
  			 */
  			private SpielerTore item = new SpielerTore();
  			private List<SpielerTore> myContent;
  			
  			/**
  			 * The header row leaves SiebenMeterVersucht unset, which the null check in
  			 * onPostExecute relies on.
  			 */
  			public Handler (List<SpielerTore> content)
  			{
  				this.myContent=content;
  				//Kopfzeile der Tabelle
  				SpielerTore st = new SpielerTore();
  				st.setAnzahlSpiele("SP");
  				st.setName("Name");
  				st.setTore("Tore");
  				st.setVerein("Verein");
  				st.setSiebenMeterGetroffen("7M");
  				this.myContent.add(st);
  			}

  			//Externe Entitäten nicht laden
  			@Override
  			public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException
  			{
  				// As in the penalty handler, every external entity resolves to an empty stream.
  				return new InputSource(new StringReader(""));
  			}

  	  		public void startDocument() throws SAXException 
  	  		{
  				// Wird aufgerufen, wenn der Pasrser seine - Arbeit startet (einmalig)
  	  			this.entryBoolean = false;
  	  			this.titleBoolean = false;
  				this.contentTitle = "";
  			}
  			public void endDocument() throws SAXException 
  			{
  				//Wird aufgerufen, wenn der Parser seine Arbeit beendet
  			}
  			
  			public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
  			{	
  				//Text des Elements sammeln, das hier beginnt
  				this.contentTitle = "";
  				if(localName.equalsIgnoreCase(this.CHANNEL)) 
  				{
  					
  				} 
  				else if (localName.equalsIgnoreCase(this.ITEM)) 
  				{
  					this.entryBoolean = true;
  				}
  			}
  			public void endElement(String namespaceURI, String localName, String qName) throws SAXException 
  			{
  				
  				// Closing a Spieler tag adds the filled entry and starts a fresh one for the next
  				// player.
  				if(localName.equalsIgnoreCase(this.ITEM)) 
  				{
  					this.entryBoolean = false;
  					this.myContent.add(this.item);
  					this.item = new SpielerTore();
  				}
  				else if (localName.equalsIgnoreCase(this.NAME)) 
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setName(this.contentTitle);
  					}
  				} 
  				else if (localName.equalsIgnoreCase(VEREIN))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setVerein(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(ANZAHLSPIELE))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setAnzahlSpiele(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(SIEBENMETERGET))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setSiebenMeterGetroffen(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(SIEBENMETERVER))
  				{
  					if(this.entryBoolean) 
  					{
  						// The SiebenMeterVersuche value sets the attempt count that onPostExecute
  						// joins with the hit count.
  						this.item.setSiebenMeterVersucht(this.contentTitle);
  					}
  				}
  				else if (localName.equalsIgnoreCase(TORE))
  				{
  					if(this.entryBoolean) 
  					{
  						this.item.setTore(this.contentTitle);
  					}
  				}
  			}
  			public void characters(char[] ch, int start, int length) throws SAXException 
  			{
  						// Text chunks are joined, because SAX can split one value over several
  						// calls.
  						this.contentTitle = new StringBuilder(this.contentTitle).append(ch, start, length).toString();
  	  		}
  	  	}
    }
}
