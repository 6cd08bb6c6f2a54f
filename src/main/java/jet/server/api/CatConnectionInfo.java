/*
 * Connection details of a catalog: type, name, description, URL, JDBC driver, user, password and
 * class name.
 */
package jet.server.api;

public interface CatConnectionInfo {
	public String getType();

	public String getName();

	public String getDesc();

	public String getURL();

	public String getJdbcDriver();

	public String getUser();

	public String getPassword();

	public String getClassName();
}
