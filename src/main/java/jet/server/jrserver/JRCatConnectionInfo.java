/*
 * Holds the settings for one catalog connection and returns each through a getter exactly as the
 * constructor received it. Besides type, name and description, it stores JDBC details (URL,
 * driver, user, password) and a further set of class name, URI, XSD and root name. Nothing is
 * validated or derived, and there are no setters, so the values are fixed once the object is
 * built.
 */
package jet.server.jrserver;

import jet.server.api.CatConnectionInfo;

/**
 * This class wraps the catalog connection information to the backend.
 */

public class JRCatConnectionInfo implements CatConnectionInfo
{
	private String type = null;
	private String name = null;
	private String desc = null;
	private String url = null;
	private String jdbcDriver = null;
	private String user = null;
	private String password = null;
	private String className = null;
	private String uri = null;
	private String xsd = null;
	private String rootName = null;

	/**
	 * All eleven parameters are Strings stored by position, so callers must keep the order type,
	 * name, desc, url, jdbcDriver, user, password, className, uri, xsd, rootName. Swapping two of
	 * them still compiles and goes unnoticed.
	 */
	public JRCatConnectionInfo(String type, String name, String desc, String url, String jdbcDriver, String user, String password,
			String className, String uri, String xsd, String rootName)
	{
		this.type = type;
		this.name = name;
		this.desc = desc;
		this.url = url;
		this.jdbcDriver = jdbcDriver;
		this.user = user;
		this.password = password;
		this.className = className;
		this.uri = uri;
		this.xsd = xsd;
		this.rootName = rootName;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getType()
	 */
	public String getType()
	{
		return this.type;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getName()
	 */
	public String getName()
	{
		return this.name;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getDesc()
	 */
	public String getDesc()
	{

		return this.desc;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getURL()
	 */
	public String getURL()
	{
		return this.url;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getJdbcDriver()
	 */
	public String getJdbcDriver()
	{
		return this.jdbcDriver;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getUser()
	 */
	public String getUser()
	{
		return this.user;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getPassword()
	 */
	public String getPassword()
	{
		// Returns the password exactly as passed to the constructor.
		return this.password;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getClassName()
	 */
	public String getClassName()
	{
		return this.className;
	}

	/* (non-Javadoc)
	 * @see jet.server.api.CatConnectionInfo#getURIValue()
	 */
	public String getURIValue()
	{
		// Returns the uri field; the method name differs from the field name.
		return this.uri;
	}

	/**
	 * Unlike the getters above, this one and getRootName carry no interface reference and simply
	 * return the stored constructor value.
	 */
	public String getXSDValue()
	{
		return this.xsd;
	}

	public String getRootName()
	{
		return this.rootName;
	}
}
