package jet.api;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.universe.*;

class ProbeCatTest {
	@TempDir Path dir;

	static void p(String label, Callable<Object> c) {
		try { Object o = c.call(); System.out.println("## " + label + " -> " + (o instanceof Object[] ? Arrays.toString((Object[]) o) : o)); }
		catch (Throwable t) { System.out.println("## " + label + " !! " + t); StackTraceElement[] st = t.getStackTrace(); for (int i = 0; i < Math.min(4, st.length); i++) System.out.println("     " + st[i]); }
	}

	static ParameterInfo pi(String... v) { ParameterInfo i = new ParameterInfo("x", "", v, ""); i.setType("Parameters"); return i; }
	@Test
	void probe() throws Exception {
		System.setOut(new java.io.PrintStream(new java.io.FileOutputStream("/tmp/probe.txt"), true));
		JetUUniverse u = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "demo", "Data Source 1"); u.setInstName("demo");
		CatalogAPI api = new CatalogAPI(u, dir.toString(), "demo");
		Class.forName("org.hsqldb.jdbcDriver");
		java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:hsqldb:mem:probe", "sa", "");
		c.createStatement().execute("create table CUSTOMERS (CID integer primary key, NAME varchar(20))");
		c.createStatement().execute("create table ORDERS (ID integer primary key, CID integer, CITY varchar(20), AMOUNT double, foreign key (CID) references CUSTOMERS(CID))");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, toolkit.db.DbTools.sExtraNameChar, toolkit.db.DbTools.sQuoteChar, 0,
				toolkit.db.DbTools.DEF_DATE_FORMAT, toolkit.db.DbTools.DEF_TIME_FORMAT, toolkit.db.DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		p("badcon", () -> api.insert(false, "con", "d", "jdbc:hsqldb:mem:probe", "org.nosuch.Driver", info) + " " + api.getError());
		p("badurl", () -> api.insert(false, "con", "d", "jdbc:nosuch:x", "org.hsqldb.jdbcDriver", info) + " " + api.getError());
		p("con", () -> api.insert(false, "con", "d", "jdbc:hsqldb:mem:probe", "org.hsqldb.jdbcDriver", info) + " " + api.getError());
		p("con dup", () -> api.insert(false, "con", "d", "jdbc:hsqldb:mem:probe", "org.hsqldb.jdbcDriver", info) + " " + api.getError());
		p("tables f", () -> api.getTables(false));
		p("tables", () -> api.getTables());
		p("coninfo", () -> api.getConnectionInfo().getUID());
		p("tbl", () -> api.insert("ORDERS", null, "PUBLIC", "ORDERS", CatalogAPI.TABLE, "_") + " " + api.getError());
		p("tbl bad", () -> api.insert("X", null, "PUBLIC", "NOSUCH", CatalogAPI.TABLE, "_") + " " + api.getError());
		p("tables after", () -> api.getTables());
		p("cols", () -> api.getTableColumns("ORDERS"));
		p("colsmap", () -> api.getTableColumnsMap("ORDERS"));
		p("pk", () -> api.getPrimaryKeys("ORDERS"));
		p("fk", () -> api.getForeignKeys("ORDERS"));
		p("dsnames", () -> api.getDSNamewithConnection("con"));
		p("datasources", () -> api.getDataSources());
	}
}
