/*
 * Shows details for one club: its next game, its contact data and its logo. onCreate goes back at
 * once when the device has no network; otherwise it builds two feed URLs from the VEREIN extra and
 * starts FetchData. FetchData calls parseGames and then parseDetails off the UI thread, and these
 * leave their results in the nextGame and vereininfo fields. Its onPostExecute copies those fields
 * into the views and enables the calendar button. WriteCalender takes a View, so it can serve as a
 * click handler, and turns nextGame into a calendar insert request.
 */
package at.hla;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VereineDetails extends Activity {

	private URL gamesUrl; // URL to get XML from
	private URL detailsUrl;
	private String link;
	private ListView liste;
	/**
	 * Shared by both parse methods, each of which overwrites it with its own element list.
	 */
	private NodeList list;
	/**
	 * Stays this empty instance when no Spiel matches or a parse fails, and the views then show
	 * whatever an empty Results holds.
	 */
	private Results nextGame = new Results();
	/**
	 * Replaced by parseDetails with the last Stammdaten entry it finds.
	 */
	private info vereininfo = new info();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isOnline()) {
			setContentView(R.layout.activity_vereine_details);
			// Show the Up button in the action bar.
			ActionBar actionBar = getActionBar();
			actionBar.setHomeButtonEnabled(true);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle("Details");

			// Parsed as an int and appended as a number, so an extra of "0042" puts auf=42 into
			// both URLs.
			int vereinid = Integer.parseInt(getIntent().getExtras().getString(
					"VEREIN"));
			try {
				gamesUrl = new URL(
						"http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=3&auf="
								+ vereinid);
				detailsUrl = new URL(
						"http://www.sis-handball.at/xmlexport/xml_dyn.aspx?user=YOUR_USER&pass=YOUR_PASSWORD&art=30&auf="
								+ vereinid);
			} catch (MalformedURLException e) {
			}

			// Both URLs are set before the task starts, because its background step opens them.
			new FetchData(this).execute();
		} else {
			// Leaves without setting a layout or starting any download.
			super.onBackPressed();
		}
	}

	private class FetchData extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		public FetchData(Activity activity) {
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
				// Games are parsed before details. Each method catches its own exceptions, so a
				// failure in one does not stop the other.
				parseGames();
				parseDetails();
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"Fehler beim Verarbeiten der Daten", Toast.LENGTH_SHORT)
						.show();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Runs on the UI thread after both parse methods have returned, so the fields read
			// here are no longer being written.
			TextView t = (TextView) findViewById(R.id.nextGameHeim);
			t.setText(nextGame.getHeim());

			TextView t1 = (TextView) findViewById(R.id.nextGameGast);
			t1.setText(nextGame.getGast());

			TextView t2 = (TextView) findViewById(R.id.nextGameHalle);
			t2.setText(nextGame.getHalle());

			TextView t3 = (TextView) findViewById(R.id.nextGameDate);
			t3.setText(nextGame.getDatum());

			TextView t4 = (TextView) findViewById(R.id.txtDetails);
			t4.setMovementMethod(LinkMovementMethod.getInstance());

			// TextUtils.concat keeps the bold labels and the links of each part
			t4.setText(TextUtils.concat(Html.fromHtml("<b>Homepage:</b>" + "\t" + "<a href=\""
					+ vereininfo.getHompage() + "\">" + vereininfo.getHompage()
					+ "</a>"),
					"\n",
					Html.fromHtml("<b>Email:</b>" + "\t" + "<a href=\"mailto:"
							+ vereininfo.getEmail() + "\">"
							+ vereininfo.getEmail() + "</a>"),
					"\n",
					Html.fromHtml("<b>Halle:</b>" + "\t"
							+ vereininfo.getHalle())));

			ImageView imageView = (ImageView) findViewById(R.id.imgLogo);
			TextView t5 = (TextView) findViewById(R.id.txtVerein);
			// The club name and the asset file name of its logo come from the NAME and ICON
			// extras.
			t5.setText(getIntent().getExtras().getString("NAME"));

			InputStream ims = null;
			try {
				ims = getApplicationContext().getAssets().open(
						getIntent().getExtras().getString("ICON"));

			} catch (IOException e) {
				e.printStackTrace();
			}
			Drawable d = Drawable.createFromStream(ims, null);
			try {
				ims.close();
			} catch (Exception e) {
			}
			imageView.setImageDrawable(d);

			ImageView imageView1 = (ImageView) findViewById(R.id.imgORF);
			try {
				// This image is set only when nextGame's isORF flag is on, which parseGames does
				// whenever its Spiel had Anmerkung text.
				if (nextGame.getIsORF()) {
					imageView1.setImageDrawable(Drawable.createFromStream(
							getApplicationContext().getAssets().open(
									"ic_orfsport.png"), null));
				}
			} catch (Exception e) {
			}

			Button b = (Button) findViewById(R.id.btnCal);
			// The calendar button becomes clickable only once loading has finished.
			b.setClickable(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		case R.id.action_share:
			super.onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads all Spiel elements from the games feed with a DOM parser and keeps the first one whose
	 * Liga matches as nextGame. Any exception ends the method quietly and leaves nextGame as it
	 * was.
	 */
	public void parseGames() {
		try (InputStream is = gamesUrl.openStream()) {
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			DocumentBuilder parser = fac.newDocumentBuilder();
			// External entities are never loaded
			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = parser.parse(is);
			list = doc.getElementsByTagName("Spiel");

			for (int i = 0; i < list.getLength(); i++) {

				Results content = new Results();
				Element element = (Element) list.item(i);

				content.setHeim(getString("Heim", element));
				content.setGast(getString("Gast", element));
				content.setHalle(getString("HallenName", element));
				content.setDatum(getString("SpielVon", element));

				// Any text in Anmerkung sets the flag; a missing or empty Anmerkung clears it.
				if (getString("Anmerkung", element) == null) {
					content.setIsORF(false);
				} else {
					content.setIsORF(true);
				}
				// Takes the first Spiel whose Liga contains this code and stops. A Spiel without
				// Liga text is passed over.
				if (getString("Liga", element) != null && getString("Liga", element).contains("002514501001")) {
					nextGame = content;
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads every Stammdaten element of the details feed. Each one replaces vereininfo, so with
	 * two entries the second wins. Any exception ends the method quietly.
	 */
	public void parseDetails() {
		try (InputStream is = detailsUrl.openStream()) {
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			DocumentBuilder parser = fac.newDocumentBuilder();
			// External entities are never loaded
			parser.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = parser.parse(is);
			list = doc.getElementsByTagName("Stammdaten");

			for (int i = 0; i < list.getLength(); i++) {

				info content = new info();
				Element element = (Element) list.item(i);

				content.setHalle(getString("Hallenname", element));
				content.setHompage(getString("Hompage", element));
				content.setEmail(getString("Email", element));

				vereininfo = content;

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the value of the first child node of the first descendant with this tag, or null
	 * when no such tag exists or it has no children. For <Heim>Team A</Heim> this gives "Team A";
	 * if the first child is an element, its DOM node value is null.
	 */
	protected String getString(String tagName, Element element) {
		NodeList list = element.getElementsByTagName(tagName);
		if (list != null && list.getLength() > 0) {
			NodeList subList = list.item(0).getChildNodes();

			if (subList != null && subList.getLength() > 0) {
				return subList.item(0).getNodeValue();
			}
		}
		return null;
	}

	/**
	 * True only when an active network exists and is connected or connecting.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds an insert intent for a calendar event from nextGame and starts it; returns without
	 * action when getDatumAsDate gives null.
	 */
	public void WriteCalender(View v) {
		// Without a next game there is nothing to put in the calendar
		if (nextGame.getDatumAsDate() == null) {
			return;
		}
		// The end time is the start plus 5,500,000 ms, which is 91 minutes 40 seconds; the title
		// and description join the home and guest teams.
		Intent intent = new Intent(Intent.ACTION_INSERT)
				.setType("vnd.android.cursor.item/event")
				.putExtra("beginTime",
						nextGame.getDatumAsDate().getTime())
				.putExtra(
						"endTime",
						nextGame.getDatumAsDate().getTime() + 5500000)
				.putExtra("allDay", false)
				.putExtra("title",
						"HLA :" + nextGame.getHeim() + " - "
								+ nextGame.getGast())
				.putExtra(
						"description",
						"HLA :" + "\n" + nextGame.getHalle() + "\n"
								+ nextGame.getHeim() + "-"
								+ nextGame.getGast())
				.putExtra("eventLocation", nextGame.getHalle())
				.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
				.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
		startActivity(intent);

	}
}
