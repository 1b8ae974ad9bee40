/*
 * Holds one game read from a live feed: parse fills it through the setters and onPostExecute reads
 * it back to build a list row. Fields keep whatever the feed gave, including null for a missing
 * tag.
 */
package at.hla;

public class Liveobjekt {
	
	private String Heimname;
	private String Gastname;
	private String Liga;
	private String Datum;
	private String Uhrzeit;
	private String Spielminute;
	/**
	 * The literal "none" here is shown as a placeholder score.
	 */
	private String Spielstand;
	/**
	 * Holds the feed's status code, which maps to the labels LIVE, SPIELENDE or HALBZEIT.
	 */
	private String Key;
	
	public String getHeimname() {
		return Heimname;
	}
	
	public void setHeimname(String heimname) {
		this.Heimname = heimname;
	}
	
	public String getGastname() {
		return Gastname;
	}
	
	public void setGastname(String gastname) {
		this.Gastname = gastname;
	}
	
	public String getLiga() {
		return Liga;
	}
	
	public void setLiga(String liga) {
		this.Liga = liga;
	}
	
	public String getDatum() {
		return Datum;
	}
	
	public void setDatum(String datum) {
		this.Datum = datum;
	}
	
	public String getUhrzeit() {
		return Uhrzeit;
	}
	
	public void setUhrzeit(String uhrzeit) {
		this.Uhrzeit = uhrzeit;
	}
	
	public String getSpielminute() {
		return Spielminute;
	}
	
	public void setSpielminute(String spielminute) {
		this.Spielminute = spielminute;
	}
	
	public String getSpielstand() {
		return Spielstand;
	}
	
	public void setSpielstand(String spielstand) {
		this.Spielstand = spielstand;
	}
	
	public String getKey() {
		return Key;
	}
	
	public void setKey(String key) {
		this.Key = key;
	}

}
