/*
 * Plain holder of six String properties, each read and written through a matching getter and
 * setter pair. Values are stored exactly as given, null included, so callers must parse counts
 * themselves.
 */
package at.hla;

public class SpielerFouls {
	private String Name;
	private String Verein;
	private String Zeitstrafen;
	private String Verwarnungen;
	/**
	 * This field and its accessors use a non-ASCII letter, so the source must be compiled with an
	 * encoding that preserves it.
	 */
	private String Ausschlüsse;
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
	public String getZeitstrafen() {
		return Zeitstrafen;
	}
	public void setZeitstrafen(String zeitstrafen) {
		Zeitstrafen = zeitstrafen;
	}
	public String getVerwarnungen() {
		return Verwarnungen;
	}
	public void setVerwarnungen(String verwarnungen) {
		Verwarnungen = verwarnungen;
	}
	public String getAusschlüsse() {
		return Ausschlüsse;
	}
	public void setAusschlüsse(String ausschlüsse) {
		Ausschlüsse = ausschlüsse;
	}
	public String getAnzahlSpiele() {
		return AnzahlSpiele;
	}
	public void setAnzahlSpiele(String anzahlSpiele) {
		AnzahlSpiele = anzahlSpiele;
	}
}
