/*
 * Shows a list of handball games fetched as XML from a web feed. onCreate reads the "type" extra,
 * picks one or more feed URLs and starts one ReadRssFeedTask per URL. Each task downloads its feed
 * off the UI thread, and its SAX Handler appends one Results per Spiel element to the shared
 * myContent list. When a task finishes, onPostExecute turns every entry collected so far into a
 * row map and sets a new SimpleAdapter on liste. URL must be set before each task is constructed,
 * and liste must be set before any task finishes.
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
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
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

public class Table extends Activity {

	/**
	 * Every ReadRssFeedTask from this activity appends to this one list, so the rows shown include
	 * the games of all tasks finished so far. It is synchronized, because one task may still add
	 * games in the background while another one's onPostExecute reads them.
	 */
	private List<Results> myContent = Collections.synchronizedList(new ArrayList<Results>());
	/**
	 * Read only when a ReadRssFeedTask is constructed, because its httpGet initializer runs then;
	 * changing URL afterwards leaves tasks already built on their own address.
	 */
	private String URL = null;
	/**
	 * Assigned in each type branch before the first task starts; every task's onPostExecute sets
	 * its adapter on this view.
	 */
	private ListView liste;
	/**
	 * Rebuilt from scratch by each onPostExecute, so it mirrors the whole myContent list as it
	 * stood at that moment.
	 */
	ArrayList<HashMap<String, String>> RSSItems;

	String TAG = Statistik.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table);
		// Show the Up button in the action bar.
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Alle Spiele");

		// The type extra must be a decimal string, or Integer.parseInt throws
		// NumberFormatException. Values 0 to 7 each start at least one task; any other number
		// starts none, and the list stays empty.
		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 0) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000011000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 1) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000010000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 2) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000009000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 3) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000008000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}

		// Type 4 starts four tasks and type 5 starts two, all feeding the same list; every other
		// handled type starts one.
		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 4) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000007000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();

			// Reassigning URL here does not affect the task just started, because that task built
			// its HttpGet in its constructor.
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000006000";
			new ReadRssFeedTask(this).execute();

			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000005000";
			new ReadRssFeedTask(this).execute();

			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000004000";
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 5) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000003000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();

			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000002000";
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 6) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501001000000000000000000000001000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}

		if (Integer.parseInt(getIntent().getExtras().getString("type")) == 7) {
			URL = "http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=1&auf=002514501000000000000000000000000009000";
			liste = (ListView) findViewById(R.id.lstResults);
			new ReadRssFeedTask(this).execute();
		}
	}

	private class ReadRssFeedTask extends AsyncTask<Void, Void, Void> {
		private HttpClient client = new DefaultHttpClient();
		/**
		 * Built during construction, so the task keeps the URL value that was current when new
		 * ReadRssFeedTask(this) ran.
		 */
		private HttpGet httpGet = new HttpGet(URL);
		private HttpResponse response = null;
		private ProgressDialog dialog;

		/**
		 * Each task owns its own dialog, so a type that starts four tasks shows four dialogs, each
		 * dismissed by the task that showed it.
		 */
		public ReadRssFeedTask(Activity activity) {
			dialog = new ProgressDialog(activity);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Bitte warten...");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(Void... tmp) {
			try {
				// On either exception, response stays null, and the check below logs that case as
				// no connection.
				response = client.execute(httpGet);
			} catch (ClientProtocolException e) {
				Log.e(TAG, "Falsches Protokol " + e.getMessage());
			} catch (final IOException e) {
				// The URL carries credentials, so it is not logged
				Log.e(TAG, "URL ist falsch "
						+ e.getMessage());
			}

			if (response != null) {
				StatusLine statusLine = response.getStatusLine();
				// Only status 200 is parsed; any other code is logged and this task adds no games.
				if (statusLine.getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					try {
						SAXParserFactory spf = SAXParserFactory.newInstance();
						spf.setNamespaceAware(true);
						SAXParser sp = null;
						try {
							sp = spf.newSAXParser();
						} catch (ParserConfigurationException e) {
							Log.e(TAG, "Fehler: " + e.getMessage());
						} catch (SAXException e) {
							Log.e(TAG, "Fehler im Handler: " + e.getMessage());
						}
						// The handler appends to the activity's shared list from this background
						// thread, which is why that list is synchronized.
						Handler myHandler = new Handler(myContent);
						try {
							sp.parse(entity.getContent(), myHandler);
						} catch (SAXException e) {
							Log.e(TAG, "Fehler beim Parsen. Fehler: "
									+ e.getMessage());
						} catch (final IOException e) {
							Log.e(TAG, "URL"
									+ " konnte nicht geöffnet werde! "
									+ e.getMessage());
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				} else {
					Log.i(News.class.getSimpleName(),
							"Der Server antwortet mit anderen Statuscode als 200. Statuscode: "
									+ statusLine.getStatusCode());
				}
			} else {
				Log.i(News.class.getSimpleName(), "Keine Internetverbindung.");
			}
			// Runs on every path, failed requests included, so the client's connections are
			// released once per task.
			client.getConnectionManager().shutdown();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Rows come from the games of every task finished so far, so with several tasks the
			// list grows each time one finishes and the adapter is replaced.
			RSSItems = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < myContent.toArray().length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("heim", myContent.get(i).getHeim());
				// The score text puts the Tore1 values on the first line and the Tore01/Tore02
				// values in brackets below. For example, Tore1Heim 28, Tore1Gast 25, Tore0Heim 14
				// and Tore0Gast 12 read "28:25" then "(14:12)".
				map.put(
						"ergebnis",
						myContent.get(i).getTore1Heim() + ":"
								+ myContent.get(i).getTore1Gast() + "\n("
								+ myContent.get(i).getTore0Heim() + ":"
								+ myContent.get(i).getTore0Gast() + ")");
				map.put("gast", myContent.get(i).getGast());
				map.put("halle", myContent.get(i).getHalle());
				map.put("datum", myContent.get(i).getDatum());
				RSSItems.add(map);
			}

			// Keys and view ids pair by position: heim to tableHeim, ergebnis to nextGameHeim,
			// gast to tableGast, halle to tableHalle, datum to tableDate.
			ListAdapter adapter = new SimpleAdapter(Table.this, RSSItems,
					R.layout.allgameslistitem, new String[] { "heim",
							"ergebnis", "gast", "halle", "datum" },
					new int[] { R.id.tableHeim, R.id.nextGameHeim,
							R.id.tableGast, R.id.tableHalle, R.id.tableDate });

			liste.setAdapter(adapter);
			// Scrolls to the last row; with 12 rows, this selects position 11.
			liste.setSelection(adapter.getCount() - 1);
		}

		/**
		 * SAX handler that turns each Spiel element into one Results, matching its child elements
		 * by local name, case-insensitively.
		 */
		public class Handler extends DefaultHandler {
			private final String CHANNEL = new String("AlleSpiele");
			private final String ITEM = new String("Spiel");
			private final String TORE01 = new String("Tore01");
			private final String TORE02 = new String("Tore02");
			private final String TORE1 = new String("Tore1");
			private final String TORE2 = new String("Tore2");
			private final String HEIM = new String("Heim");
			private final String GAST = new String("Gast");
			private final String HALLE = new String("HallenName");
			private final String DATUM = new String("SpielVon");

			/**
			 * Filled field by field while inside a Spiel. At the end of the Spiel, the filled
			 * object is added and replaced with a fresh one, so later games never change it.
			 */
			private Results item = new Results();
			private List<Results> myContent;

			public Handler(List<Results> content) {
				myContent = content;
			}

			/**
			 * True only between a Spiel start tag and its end tag; field tags outside any Spiel
			 * are ignored.
			 */
			private boolean entryBoolean;
			private boolean titleBoolean;

			/**
			 * Holds the text of the element that started last. endElement copies it into the
			 * field of the tag that is closing.
			 */
			private String contentTitle;

			// External entities are never loaded
			public InputSource resolveEntity(String publicId, String systemId) {
				// Hands back empty input for every external entity, so the parse never fetches
				// one.
				return new InputSource(new StringReader(""));
			}

			public void startDocument() throws SAXException {
				entryBoolean = false;
				titleBoolean = false;
				contentTitle = "";
			}

			public void endDocument() throws SAXException {
			}

			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {
				// Cleared at every start tag, so only the text after the last opening tag reaches
				// endElement.
				contentTitle = "";

				// Only a Spiel start turns entryBoolean on; the AlleSpiele root and all other tags
				// leave it unchanged.
				if (!localName.equalsIgnoreCase(CHANNEL)) {
					if (localName.equalsIgnoreCase(ITEM)) {
						entryBoolean = true;
					}
				}
			}

			public void endElement(String namespaceURI, String localName,
					String qName) throws SAXException {
				// Tags map to setters as follows: Tore01 to Tore0Heim, Tore02 to Tore0Gast, Tore1
				// to Tore1Heim and Tore2 to Tore1Gast, plus Heim, Gast, HallenName and SpielVon.
				// For example, <Heim>Team A</Heim> inside a Spiel sets heim to "Team A".
				if (localName.equalsIgnoreCase(ITEM)) {
					entryBoolean = false;
					myContent.add(item);
					item = new Results();
				} else if (localName.equalsIgnoreCase(TORE01)) {
					if (entryBoolean) {
						item.setTore0Heim(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(TORE02)) {
					if (entryBoolean) {
						item.setTore0Gast(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(TORE1)) {
					if (entryBoolean) {
						item.setTore1Heim(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(TORE2)) {
					if (entryBoolean) {
						item.setTore1Gast(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(HEIM)) {
					if (entryBoolean) {
						item.setHeim(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(GAST)) {
					if (entryBoolean) {
						item.setGast(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(HALLE)) {
					if (entryBoolean) {
						item.setHalle(contentTitle);
					}
				} else if (localName.equalsIgnoreCase(DATUM)) {
					if (entryBoolean) {
						item.setDatum(contentTitle);
					}
				}
			}

			public void characters(char[] ch, int start, int length)
					throws SAXException {
				// The parser may deliver the text in several chunks, so each one is appended.
				contentTitle = new StringBuilder(contentTitle).append(ch, start, length)
						.toString();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up button behaves like Back; every item is still passed on to the superclass
		// handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
