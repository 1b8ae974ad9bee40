/*
 * Holds one standings row as strings, with a getter and a setter per column and a goal difference
 * computed on demand.
 */
package at.hla;

/**
 * One row of the standings, kept as the feed sends it.
 */
public class Platzierung {
	private String _Name;
	private String _Spiele;
	private String _Spielegesamt;
	private String _Gewonnen;
	private String _Unentschieden;
	private String _Verloren;
	/**
	 * Both goal fields must hold integer text for get_ToreDif to work.
	 */
	private String _TorePlus;
	private String _ToreMinus;
	private String _Punkte;

	public String get_Name() {
		return _Name;
	}

	public void set_Name(String _Name) {
		this._Name = _Name;
	}

	public String get_Spiele() {
		return _Spiele;
	}

	public void set_Spiele(String _Spiele) {
		this._Spiele = _Spiele;
	}

	public String get_Spielegesamt() {
		return _Spielegesamt;
	}

	public void set_Spielegesamt(String _Spielegesamt) {
		this._Spielegesamt = _Spielegesamt;
	}

	public String get_Gewonnen() {
		return _Gewonnen;
	}

	public void set_Gewonnen(String _Gewonnen) {
		this._Gewonnen = _Gewonnen;
	}

	public String get_Unentschieden() {
		return _Unentschieden;
	}

	public void set_Unentschieden(String _Unentschieden) {
		this._Unentschieden = _Unentschieden;
	}

	public String get_Verloren() {
		return _Verloren;
	}

	public void set_Verloren(String _Verloren) {
		this._Verloren = _Verloren;
	}

	public String get_TorePlus() {
		return _TorePlus;
	}

	public void set_TorePlus(String _TorePlus) {
		this._TorePlus = _TorePlus;
	}

	public String get_ToreMinus() {
		return _ToreMinus;
	}

	public void set_ToreMinus(String _ToreMinus) {
		this._ToreMinus = _ToreMinus;
	}

	//Tordifferenz aus Plus- und Minustoren
	public String get_ToreDif() {
		// Both goal counts are parsed on each call and the difference is returned as text, so "87"
		// and "69" give "18", and fewer goals scored than conceded give a negative string.
		// Integer.parseInt throws NumberFormatException if either field is null or not an integer.
		return String.valueOf(Integer.parseInt(_TorePlus) - Integer.parseInt(_ToreMinus));
	}

	public String get_Punkte() {
		return _Punkte;
	}

	public void set_Punkte(String _Punkte) {
		this._Punkte = _Punkte;
	}
}
