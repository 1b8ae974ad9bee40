/*
 * Plain holder of six String properties, each read and written through a matching getter and
 * setter pair. Values are stored exactly as given, null included, with no parsing.
 */
package at.hla;

public class SpielerTore {
	private String Name;
	private String Verein;
	private String Tore;
	/**
	 * Nothing here checks that SiebenMeterGetroffen is numeric or that it does not exceed
	 * SiebenMeterVersucht.
	 */
	private String SiebenMeterVersucht;
	private String SiebenMeterGetroffen;
	private String AnzahlSpiele;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getVerein() {
		return Verein;
	}
	public void setVerein(String verein) {
		Verein = verein;
	}
	public String getTore() {
		return Tore;
	}
	public void setTore(String tore) {
		Tore = tore;
	}
	public String getSiebenMeterVersucht() {
		return SiebenMeterVersucht;
	}
	public void setSiebenMeterVersucht(String siebenMeterVersucht) {
		SiebenMeterVersucht = siebenMeterVersucht;
	}
	public String getSiebenMeterGetroffen() {
		return SiebenMeterGetroffen;
	}
	public void setSiebenMeterGetroffen(String siebenMeterGetroffen) {
		SiebenMeterGetroffen = siebenMeterGetroffen;
	}
	public String getAnzahlSpiele() {
		return AnzahlSpiele;
	}
	public void setAnzahlSpiele(String anzahlSpiele) {
		AnzahlSpiele = anzahlSpiele;
	}
}
