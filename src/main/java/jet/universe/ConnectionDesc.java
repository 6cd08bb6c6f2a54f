package jet.universe;

/**
 * The description of a catalog connection: URL, driver, user and password.
 */
public class ConnectionDesc {

	public String strName;
	public String strURL;
	public String strDriver;
	public String strUser;
	public String strPassword;

	public ConnectionDesc() {
	}
}
