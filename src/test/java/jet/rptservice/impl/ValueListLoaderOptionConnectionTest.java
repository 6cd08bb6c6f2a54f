/*
 * Sets connection properties, an empty CQR file name and JDBC driver settings on a
 * ValueListLoaderOptionImpl, in that order, and checks the connection type the option then
 * reports.
 */
package jet.rptservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Which source a parameter value list is loaded from. */
class ValueListLoaderOptionConnectionTest {

	@Test
	void jdbcSettingsWinOverConnectionInfoWhenNoCqrFileIsGiven() {
		ValueListLoaderOptionImpl option = new ValueListLoaderOptionImpl(null, null, "ds", "q",
				new String[] { "f" }, "admin");
		option.setConnectionInfo(new Properties());
		option.setCQRFilename("");
		option.setJdbcDriverUrl("jdbc:hsqldb:mem:values", "sa", "", "org.hsqldb.jdbc.JDBCDriver");
		assertEquals(5, option.getConnectionType());
	}
}
