/*
 * Holds one entry of the club list: a numeric id, an icon file name, a display name and the club
 * id as text.
 */
package at.hla;

public class Vereine_ListView_ItemModel {

	public int Id;
	public String IconFile;
	public String Name;
	public String VereinID;
	
	public Vereine_ListView_ItemModel (int id, String iconFile, String nameverein, String vereinID){
		this.Id = id;
		this.IconFile = iconFile;
		this.Name = nameverein;
		this.VereinID = vereinID;
	}
}
