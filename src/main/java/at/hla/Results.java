/*
 * Stores one match record as display-ready text. The goal setters parse their input and replace a
 * count of zero with "-". setDatum parses a timestamp, keeps the parsed Date and stores a
 * reformatted display string. If parsing fails, it stores the raw text instead. The getters return
 * the stored values unchanged.
 */
package at.hla;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Results {

	private String Heim;
	private String Gast;
	private String Halle;
	private String Datum;
	private String Tore0Heim;
	private String Tore0Gast;
	private String Tore1Heim;
	private String Tore1Gast;
	private Boolean IsORF;
	private Date DatumAsDate;
	
	
	public String getTore0Heim() {
		return Tore0Heim;
	}
	public void setTore0Heim(String tore0Heim) {
		// Integer.parseInt throws NumberFormatException out of the setter for null or non-numeric
		// input, which leaves the field unchanged; "0" and "00" both become "-". The other three
		// goal setters follow the same rule.
		if(Integer.parseInt(tore0Heim) == 0)
			Tore0Heim = "-";
		else
			Tore0Heim = tore0Heim;
		
	}
	public String getTore0Gast() {
		return Tore0Gast;
	}
	public void setTore0Gast(String tore0Gast) {
		if(Integer.parseInt(tore0Gast) == 0)
			Tore0Gast = "-";
		else
			Tore0Gast = tore0Gast;
	}
	public String getTore1Heim() {
		return Tore1Heim;
	}
	public void setTore1Heim(String tore1Heim) {
		if(Integer.parseInt(tore1Heim) == 0)
			Tore1Heim = "-";
		else
			Tore1Heim = tore1Heim;
		
	}
	public String getHeim() {
		return Heim;
	}
	public void setHeim(String heim) {
		Heim = heim;
	}
	public String getTore1Gast() {
		return Tore1Gast;
	}
	public void setTore1Gast(String tore1Gast) {
		if(Integer.parseInt(tore1Gast) == 0)
			Tore1Gast = "-";
		else
			Tore1Gast = tore1Gast;
		
	}
	public String getGast() {
		return Gast;
	}
	public void setGast(String gast) {
		Gast = gast;
	}
	public String getHalle() {
		return Halle;
	}
	public void setHalle(String halle) {
		Halle = halle;
	}
	public String getDatum() {
		return Datum;
	}
	public Date getDatumAsDate(){
		return DatumAsDate;
	}
	public void setDatum(String datum) {
		
		try
		{
			final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ",Locale.GERMAN);
		    Date datDatum = null;
			try {
				// On a ParseException the trace is printed and datDatum stays null, so DatumAsDate
				// becomes null and formatting null below throws, which lands in the outer catch.
				datDatum = FORMATTER.parse(datum);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DatumAsDate = datDatum;
			// Uses the JVM default locale and time zone, so "2015-03-07T19:00:00+0100" on a
			// machine in UTC+1 gives the weekday abbreviation followed by "07.03.2015 19:00".
			final SimpleDateFormat sdfnew = new SimpleDateFormat("E, dd.MM.yyyy HH:mm");
			Datum = sdfnew.format(datDatum);			
		}
		catch(Exception e)
		{
			// Unparseable input: keep the raw value
			Datum = datum;
		}
		
	}
	public Boolean getIsORF() {
		return IsORF;
	}
	public void setIsORF(Boolean isORF) {
		IsORF = isORF;
	}
	
}
