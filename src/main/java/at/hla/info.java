/*
 * Plain holder for a club's homepage, hall name and email; VereineDetails.parseDetails fills it,
 * and onPostExecute reads it to build the details text.
 */
package at.hla;

public class info {

	private String Hompage;
	private String Halle;
	private String Email;

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getHalle() {
		return Halle;
	}

	public void setHalle(String halle) {
		Halle = halle;
	}

	public String getHompage() {
		return Hompage;
	}

	public void setHompage(String hompage) {
		Hompage = hompage;
	}
}
