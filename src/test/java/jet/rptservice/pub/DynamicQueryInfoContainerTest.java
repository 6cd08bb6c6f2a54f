package jet.rptservice.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Properties;

import org.junit.jupiter.api.Test;

import jet.rptservice.api.IDynamicQueryInfo;

/**
 * A report run takes its query source for a data source from the per-data-source settings, else
 * from the general ones: an entry that names no source, or only connection properties while the
 * general settings name a real source, yields to the general settings.
 */
class DynamicQueryInfoContainerTest {

	@Test
	void aDataSourceFallsBackToTheGeneralSettings() throws Exception {
		DynamicQueryInfoContainer c = new DynamicQueryInfoContainer();
		assertNull(c.getDynamicQueryInfo("ds"));

		c.setUrl("jdbc:general");
		c.setUrl("ds1", "jdbc:one");
		c.setSqlStatment("ds2", "select 1");
		Properties props = new Properties();
		c.setConnectionInfo("ds3", "res", props);

		IDynamicQueryInfo general = c.getDynamicQueryInfo(null);
		assertEquals("jdbc:general", general.getUrl());
		assertEquals(4, general.getQueryType());
		assertEquals("jdbc:one", c.getDynamicQueryInfo("ds1").getUrl());
		assertSame(general, c.getDynamicQueryInfo("unknown"));
		// only SQL text: no source of its own
		assertSame(general, c.getDynamicQueryInfo("ds2"));
		// only connection properties, while the general settings have a JDBC source
		assertSame(general, c.getDynamicQueryInfo("ds3"));
	}

	@Test
	void connectionPropertiesAreKeptPerResource() throws Exception {
		DynamicQueryInfoContainer c = new DynamicQueryInfoContainer();
		Properties first = new Properties();
		Properties second = new Properties();
		c.setConnectionInfo("ds", "a", first);
		c.setConnectionInfo("ds", "b", new Properties());
		c.setConnectionInfo("ds", "b", second);
		// with no general source, the data source's own connection properties are used
		IDynamicQueryInfo info = c.getDynamicQueryInfo("ds");
		assertEquals(5, info.getQueryType());
		assertSame(first, info.getConnectionInfoProvider().getConnectionInfo("a"));
		assertSame(second, info.getConnectionInfoProvider().getConnectionInfo("b"));
		assertNull(info.getConnectionInfoProvider().getConnectionInfo("c"));

		// a user id alone makes JDBC settings, and they win over connection properties
		c.setUserId("ds", "scott");
		assertEquals(4, c.getDynamicQueryInfo("ds").getQueryType());
	}
}
