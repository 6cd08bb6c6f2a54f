package com.mirevo.jdbc.obj;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver of object data sources: URLs "jdbc:mirevo:object..." name the object
 * definition file (odf) that describes the data.
 */
public class ObjectDriver implements Driver {

	/** The start of the URLs this driver takes. */
	private static final String URL_PREFIX = "jdbc:mirevo:object";

	public ObjectDriver() {
	}

	public boolean acceptsURL(String url) throws SQLException {
		return url != null && url.startsWith(URL_PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		throw new UnsupportedOperationException("not written yet");
	}

	/** The object definition file the URL names, null if it names none. */
	public String parseUrl(String url) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the path of the object definition files of the URL. */
	public void setOdfPath(String odfPath, String url) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMajorVersion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMinorVersion() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean jdbcCompliant() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
