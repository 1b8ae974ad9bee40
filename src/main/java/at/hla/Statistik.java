/*
 * Loads a league table from an XML export and shows it in a ListView, one row per placing.
 * onCreate picks one of eight fixed export URLs from the "type" intent extra, stores it in URL and
 * starts ReadRssFeedTask. The task downloads the XML on a background thread, and its inner Handler
 * turns each Platzierung element into a Platzierung object appended to the shared myContent list.
 * onPostExecute then runs on the UI thread, turning that list into string maps that a
 * SimpleAdapter binds to the row views of liste. URL and liste must both be set before the task is
 * created and run.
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

import java.io.IOException;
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
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Statistik extends Activity {
	/**
	 * Read by ReadRssFeedTask's field initializer, so it must be assigned before the task object
	 * is constructed; it is also logged when a download or parse fails.
	 */
	private String URL = null;
	private ListView liste;
	 String TAG = Statistik.class.getSimpleName();
	/**
	 * Filled by Handler during parsing on the background thread and read in onPostExecute on the
	 * UI thread; list order becomes the rank shown in each row.
	 */
	private List<Platzierung> myContent = new ArrayList<Platzierung>();
	/**
	 * Rebuilt in each onPostExecute call as the adapter's backing data, one map per placing keyed
	 * by the column names the adapter binds.
	 */
	ArrayList<HashMap<String, String>> RSSItems;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistik);
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setTitle("Tabelle");
		
		// The "type" extra is a numeric string from 0 to 7; each value selects its own export URL,
		// then sets liste and starts one download task for it.
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 0)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000011000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 1)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000010000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 2)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000009000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 3)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000008000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 4)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000007000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 5)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000003000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 6)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501001000000000000000000000001000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
		if(Integer.parseInt(getIntent().getExtras().getString("type")) == 7)
		{
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=4&auf=002514501000000000000000000000000009000";
			liste = (ListView) findViewById(R.id.lstTable);
			new ReadRssFeedTask(this).execute();
		}
	}
	
	/**
	 * The home (up) button in the action bar acts like the back button; every item, including
	 * home, is still passed on to the superclass, whose result is returned.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		
		case android.R.id.home:

		super.onBackPressed();

		break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	
	
	/**
	 * Downloads and parses the table off the UI thread while a progress dialog is shown, then
	 * builds the list rows; it returns nothing because the results go into the outer myContent
	 * list.
	 */
	private class ReadRssFeedTask extends AsyncTask<Void, Void, Void> {
		private HttpClient client = new DefaultHttpClient();
		/**
		 * The request is built when the task is constructed, so it captures whatever URL holds at
		 * that moment.
		 */
		private HttpGet httpGet = new HttpGet(URL);
		private HttpResponse response = null;
		private ProgressDialog dialog;
		
		public ReadRssFeedTask(Activity activity)
		{
		 dialog = new ProgressDialog(activity);
		}
		
		/**
		 * Runs on the UI thread before doInBackground, so the dialog appears before the download
		 * starts.
		 */
		protected void onPreExecute()
		{
			dialog.setMessage("Bitte warten...");
		    dialog.show();
		}

		/**
		 * Each failure (protocol error, I/O error, non-200 status, parser errors) is only logged,
		 * so onPostExecute still runs and shows whatever reached myContent, possibly nothing.
		 */
		protected Void doInBackground(Void... tmp) {
			try
			{
				
			// If this throws, response stays null and the "no connection" branch below is taken.
			response = client.execute(httpGet);
				
				
			}
			catch (ClientProtocolException e)
			{
				Log.e(TAG, "Falsches Protokol " + e.getMessage());
			} 
			catch (IOException e)
			{
				Log.e(TAG, "URL ist falsch, URL: " + URL + " " + e.getMessage());
				 
				 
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
						// Namespace awareness makes the parser fill in localName, which every
						// Handler comparison uses; without it localName can be empty.
						spf.setNamespaceAware(true);
						// keep external entities from being resolved; not every parser supports these features
						try {
							// A parser that rejects these features only logs a warning here, and
							// parsing still goes ahead with its default settings.
							spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
							spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (ParserConfigurationException e) {
							Log.w(TAG, "Fehler: " + e.getMessage());
						} catch (SAXException e) {
							Log.w(TAG, "Fehler: " + e.getMessage());
						}
						SAXParser sp = null;
						try {
							sp = spf.newSAXParser();
						} catch (ParserConfigurationException e) {
							Log.e(TAG, "Fehler: " + e.getMessage());
						} catch (SAXException e) {
							Log.e(TAG, "Fehler im Handler: " + e.getMessage());
						}  	
						// The handler gets the outer myContent list itself, so rows it parses are
						// appended straight into the activity's data.
						Handler myHandler = new Handler(myContent);
						try {
							// The response body stream is fed to the parser, which calls the
							// Handler methods below in document order.
							sp.parse(entity.getContent(), myHandler);
						} catch (SAXException e) {
							Log.e(TAG, "Fehler beim Parsen. Fehler: " + e.getMessage());
						} catch (IOException e) {
							Log.e(TAG, "URL: " + URL + " konnte nicht geöffnet werde! " + e.getMessage());
						}  					
					}
					catch (IllegalStateException e) 
					{
						e.printStackTrace();
					} 
				} 
				else 
				{
					Log.i(News.class.getSimpleName(),
							"Der Server antwortet mit anderen Statuscode als 200. Statuscode: " + statusLine.getStatusCode());
				}
			} 
			else 
			{
				Log.i(News.class.getSimpleName(), "Keine Internetverbindung.");
			}
			// Closes the client's connections once the body has been read or the request has
			// failed, as each task creates its own client.
			client.getConnectionManager().shutdown();
			return null;
		}
		
		/**
		 * Runs on the UI thread after doInBackground returns, so it may touch the dialog and the
		 * ListView.
		 */
		protected void onPostExecute(Void result)
		{
			if (dialog.isShowing()) 
	        {
	            dialog.dismiss();
	        }
			
			RSSItems = new ArrayList<HashMap<String, String>>();
		        	
		        	for(int i =0;i < myContent.toArray().length;i++)
		        	{
		        		HashMap<String, String> map = new HashMap<String, String>();
		        	     
		        	     // The rank comes only from position in the XML, not from a value in it;
		        	     // the third Platzierung element becomes "3".
		        	     map.put("platz", String.valueOf(i+1));
		        	     map.put("mannschaft", myContent.get(i).get_Name());
		        	     // Games are shown as played over total, e.g. Spiele 12 and
		        	     // SpieleInsgesamt 18 give "12/18".
		        	     map.put("spiele", myContent.get(i).get_Spiele() + "/" + myContent.get(i).get_Spielegesamt());
		        	     map.put("win", myContent.get(i).get_Gewonnen());
		        	     map.put("remis", myContent.get(i).get_Unentschieden());
		        	     map.put("lose", myContent.get(i).get_Verloren());
			             // Goals are shown as scored over conceded, e.g. 30 and 25 give "30/25".
			             map.put("goals", myContent.get(i).get_TorePlus() + "/" + myContent.get(i).get_ToreMinus());
			             map.put("dif", myContent.get(i).get_ToreDif());
			             map.put("punkte", myContent.get(i).get_Punkte());	
			        	     // adding each child node to HashMap key => value
		
			        	     // adding HashList to ArrayList
			        	     RSSItems.add(map);
		        	}
		        		
		        	 // SimpleAdapter pairs the key array with the view id array by position, so
		        	 // "platz" fills tablenr, "mannschaft" fills tablemannschaft and so on; both
		        	 // arrays must stay the same length and order.
		        	 ListAdapter adapter = new SimpleAdapter(Statistik.this, RSSItems,
		                  R.layout.tablelistitem, new String[] { "platz", "mannschaft", "spiele", "win","remis" ,"lose","goals","punkte"},
		                  new int[] { R.id.tablenr,R.id.tablemannschaft,
		                		  R.id.tablespiele, R.id.tableWin,R.id.tableremis,R.id.tablelos,R.id.tabletore,R.id.tablepkt });
		              
		        	 liste.setAdapter(adapter);
			
		
		}
		
		/**
		 * SAX callback handler that collects one Platzierung per Platzierung element, copying the
		 * text of its child elements into the matching setters.
		 */
		public class Handler extends DefaultHandler 
		{
			private final String CHANNEL = new String("TabelleGesamtMitAK");
			private final String ITEM = new String("Platzierung"); 	
			private final String SPIELE = new String("Spiele");
			private final String SPIELEINSGESAMT = new String("SpieleInsgesamt");
			private final String WIN = new String("Gewonnen");
			private final String REMIS = new String("Unentschieden");
			private final String LOSE = new String("Verloren");
			private final String GOALSPLUS = new String("TorePlus");
			private final String GOALSMINUS = new String("ToreMinus");
			private final String NAME = new String("Name");
			private final String PUNKTE = new String("PunktePlus");

			private List<Platzierung> myContent;
			/**
			 * The object currently being filled; it is appended when its Platzierung element
			 * closes and then replaced with a fresh one.
			 */
			private Platzierung item = new Platzierung();
			/**
			 * True only between the start and end of a Platzierung element, so elements with the
			 * same names elsewhere in the document are ignored.
			 */
			private boolean entryBoolean;
			private boolean titleBoolean;
			private String contentTitle;

			public Handler(List<Platzierung> content) 
			{
				super();
				this.myContent = content;
			};

			public void startDocument() throws SAXException {
				entryBoolean = false;
				titleBoolean = false; 
				contentTitle = ""; 
			}

			public void endDocument() throws SAXException {
			}
			
			public void startElement(String namespaceURI, String localName,
	                String qName, Attributes atts) throws SAXException
	      {
	     // Clearing the text buffer at each start tag means that, at a leaf element's end tag,
	     // contentTitle holds just that element's text.
	     contentTitle = "";
	     if (localName.equalsIgnoreCase(CHANNEL))
	     {
	     }
	     else 
	     {
	      if (localName.equalsIgnoreCase(ITEM))
	      {
	       entryBoolean = true;
	      }
	     }
	      }

	      public void endElement(String namespaceURI, String localName, String qName)
	          throws SAXException
	      {
	          // Element names are compared without regard to case, so "NAME" or "name" would also
	          // match.
	          if (localName.equalsIgnoreCase(ITEM))
	          {
	            entryBoolean = false;
	            
	          
	           // The finished entry goes into the shared list, and a new object is created so the
	           // next placing does not overwrite the one just added.
	           myContent.add(item);
	           item = new Platzierung();
	          }
	          else if (localName.equalsIgnoreCase(SPIELE))
	          {
	           // Each field setter is applied only inside a Platzierung element, guarded by
	           // entryBoolean.
	           if (this.entryBoolean )
	           {
	            item.set_Spiele(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(SPIELEINSGESAMT))
	          {
	           if (this.entryBoolean )
	           {
	            item.set_Spielegesamt(contentTitle);
	           }
	          } 
	          else if (localName.equalsIgnoreCase(WIN))
	          {
	           if (this.entryBoolean )
	           {
	            item.set_Gewonnen(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(REMIS))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_Unentschieden(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(LOSE))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_Verloren(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(GOALSPLUS))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_TorePlus(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(GOALSMINUS))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_ToreMinus(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(NAME))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_Name(contentTitle);
	           }
	          }
	          else if (localName.equalsIgnoreCase(PUNKTE))
	          {
	           if (this.entryBoolean)
	           {
	            item.set_Punkte(contentTitle);
	           }
	          }

	          
	      }
	 
	/**
	 * SAX may deliver one element's text in several chunks, so each chunk is appended to
	 * contentTitle rather than replacing it; "Tea" then "m A" yields "Team A".
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		contentTitle = new StringBuilder(contentTitle).append(ch, start, length).toString();

	}

			}
	
	}
}
