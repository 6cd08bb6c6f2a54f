package jet.api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;

import javax.naming.CompositeName;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.BehindLicence;
import jet.Env;
import jet.ReportEnv;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/**
 * A catalog and a report made through the catalog and designer APIs are turned into XML and back
 * (XMLConverter), and a catalog is saved as another; the files made reopen with their objects.
 */
class XMLConverterTest {

	private static final String URL = "jdbc:hsqldb:mem:xmlconverter";
	private static final String DRIVER = "org.hsqldb.jdbcDriver";

	@TempDir
	Path dir;

	private final String[] paths = { ReportEnv.homePath, ReportEnv.temporaryPath, Env.homePath, Env.temporaryPath };

	@AfterEach
	void reset() {
		BehindLicence.reset();
		System.clearProperty("reporthome");
		ReportEnv.homePath = paths[0];
		ReportEnv.temporaryPath = paths[1];
		Env.homePath = paths[2];
		Env.temporaryPath = paths[3];
	}

	/** The report home dir with sales.cat over the table SALES (queries q1 and q2, formula Twice). */
	static void makeCatalog(Path dir, String url) throws Exception {
		Files.createDirectories(dir.resolve("temp"));
		System.setProperty("reporthome", dir.toString());
		Env.checkEnv(null);
		Class.forName(DRIVER);
		try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "sales.cat", "Data Source 1");
		cat.setInstName("sales");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "sales");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "SalesDB", "sales db", url, DRIVER, info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());
		assertNotNull(api.insert("q1", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "ID", "REGION", "AMOUNT" })
			assertTrue(api.set("q1", "SALES", column, false), api.getError());
		assertNotNull(api.insert("q2", CatalogAPI.QUERY), api.getError());
		for (String column : new String[] { "ID", "AMOUNT" })
			assertTrue(api.set("q2", "SALES", column, false), api.getError());
		assertNotNull(api.insert("Twice", "twice the amount", "@AMOUNT * 2"), api.getError());
		assertTrue(api.save());
	}

	/** A report of the query grouped by the field given, saved as name in dir. */
	static void makeReport(Path dir, String name, String query, String groupBy) throws Exception {
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = d.create(name, query, "u1");
		assertNotNull(rpt, d.getError());
		assertNotNull(d.insert("u1", d.getHandles(rpt, 1)[0], 2, "g1", groupBy), d.getError());
		assertTrue(d.save(rpt), d.getError());
		assertTrue(d.close(rpt));
	}

	@Test
	void reportAndCatalogGoToXMLAndBack() throws Exception {
		BehindLicence.pass();
		makeCatalog(dir, URL);
		makeReport(dir, "R1.cls", "q1", "REGION");
		Path xml = Files.createDirectories(dir.resolve("xml"));
		Path back = Files.createDirectories(dir.resolve("back"));
		XMLConverter x = new XMLConverter();
		String catXml = x.B2XML(dir + File.separator + "sales.cat", xml.toString());
		String rptXml = x.B2XML(dir + File.separator + "R1.cls", xml.toString());
		assertEquals(xml.resolve("R1.cls.xml").toString(), rptXml);
		String text = Files.readString(Path.of(catXml));
		assertTrue(text.contains("<jet.universe.JetUQuery InstName=") && text.contains("@AMOUNT * 2"), text);
		text = Files.readString(Path.of(rptXml));
		assertTrue(text.contains("xsi:noNamespaceSchemaLocation=\"R1.cls.xsd\"") && text.contains(">REGION</GroupBy>"), text);
		assertTrue(Files.exists(xml.resolve("R1.cls.xsd")));

		assertEquals(back.resolve("sales.cat").toString(), x.XML2B(catXml, back.toString()));
		assertEquals(back.resolve("R1.cls").toString(), x.XML2B(rptXml, back.toString()));
		assertEquals(Files.readAllLines(dir.resolve("R1.cls")), Files.readAllLines(back.resolve("R1.cls")));
		CatalogAPI cat = new DHTMLDesigner(back.toString(), "sales.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "ID", "REGION", "AMOUNT" }, cat.getDBFields("q1"));
		assertArrayEquals(new String[] { "Twice" }, cat.getFormulae());
		MultiUserDesigner d = new MultiUserDesigner(back.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String[] groups = d.getHandles(d.open("R1.cls"), 2, -1);
		assertEquals("REGION", d.getString(groups[0], "GroupBy"));

		// a file that is no report gives no XML; XML without its schema gives no file
		assertNull(x.B2XML(dir + File.separator + "none.cls", null));
		Files.delete(xml.resolve("sales.cat.xsd"));
		assertNull(x.XML2B(catXml, dir.toString()));
	}

	@Test
	void aLinkGoesToXMLAndBackAndAValueOfAnotherKindIsNotRead() throws Exception {
		BehindLicence.pass();
		makeCatalog(dir, URL);
		makeReport(dir, "R1.cls", "q1", "REGION");
		MultiUserDesigner d = new MultiUserDesigner(dir.toString(), "sales.cat", new DesignerUserInfo("u1"));
		String rpt = d.open("R1.cls");
		String field = d.insertField(d.getHandles(rpt, 9, -1)[0], null, "REGION", 11, 0);
		assertTrue(d.set(field, "Link", "0\u0007R2.cls"), d.getError());
		assertTrue(d.save(rpt) && d.close(rpt), d.getError());
		XMLConverter x = new XMLConverter();
		Path xml = Path.of(x.B2XML(dir + File.separator + "R1.cls", dir.toString()));
		String text = Files.readString(xml);
		assertTrue(text.contains("Type=\"Serialized\""), text);
		Path back = Files.createDirectories(dir.resolve("back"));
		assertEquals(back.resolve("R1.cls").toString(), x.XML2B(xml.toString(), back.toString()));
		String link = Files.readAllLines(dir.resolve("R1.cls")).stream().filter(l -> l.startsWith("J ")).findFirst().orElseThrow();
		assertTrue(Files.readAllLines(back.resolve("R1.cls")).contains(link));

		// the link's value replaced by one of a class that no report holds: the file is not converted
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new CompositeName("R2.cls"));
		}
		Files.writeString(xml, text.replaceFirst("(Type=\"Serialized\">)[^<]+", "$1" + Base64.getEncoder().encodeToString(bytes.toByteArray())));
		Path other = Files.createDirectories(dir.resolve("other"));
		assertNull(x.XML2B(xml.toString(), other.toString()));
		assertFalse(Files.exists(other.resolve("R1.cls")));
	}

	@Test
	void saveAsCopiesACatalog() throws Exception {
		BehindLicence.pass();
		makeCatalog(dir, URL);
		assertTrue(new XMLConverter().saveAs(dir + File.separator + "sales.cat", dir + File.separator + "copy.cat"));
		CatalogAPI copy = new DHTMLDesigner(dir.toString(), "copy.cat", null).getCatalogAPI();
		assertArrayEquals(new String[] { "SALES" }, copy.getTables());
		assertArrayEquals(new String[] { "ID", "REGION", "AMOUNT" }, copy.getDBFields("q1"));
	}
}
