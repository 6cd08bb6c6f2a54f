/*
 * Builds a catalog over an in-memory SALES table and inserts formulas that refer to fields and to
 * each other. Those written wrongly are refused with a message giving the position of the fault.
 * The catalog then generates and loads its formula class, and each formula is run against a record
 * of hand-made cells. The formulas read their inputs from these cells by column name and write
 * their results into them.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.ReportEnv;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbValue;
import jet.formula.JavaFormula;
import jet.rptengine.RecordWithoutBuffer;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import toolkit.db.DbTools;

/** Catalog formulas refer to fields and to each other; the wrong ones are refused, the rest run. */
class CatalogFormulaTest {

	private static final String URL = "jdbc:hsqldb:mem:catalogformula";

	@TempDir
	Path dir;
	/**
	 * Read when the test instance is made, so reset can restore the temporary path that the test
	 * points at its own directory.
	 */
	private final String oldTemp = ReportEnv.temporaryPath;

	@AfterEach
	void reset() {
		ReportEnv.temporaryPath = oldTemp;
	}

	@Test
	void formulasAreCheckedCompiledAndRun() throws Exception {
		ReportEnv.temporaryPath = dir + File.separator;
		Class.forName("org.hsqldb.jdbcDriver");
		try (Connection c = DriverManager.getConnection(URL, "sa", ""); Statement s = c.createStatement()) {
			s.execute("drop table SALES if exists");
			s.execute("create table SALES (ID integer primary key, REGION varchar(10), AMOUNT double)");
		}
		JetUUniverse cat = JetUUniverse.BuildDefaultUniverse(dir + File.separator + "f.cat", "Data Source 1");
		cat.setInstName("f");
		CatalogAPI api = new CatalogAPI(cat, dir.toString(), "f");
		ConnectionInfo info = new ConnectionInfo("sa", "", 0, 0, DbTools.sExtraNameChar, DbTools.sQuoteChar, 0,
				DbTools.DEF_DATE_FORMAT, DbTools.DEF_TIME_FORMAT, DbTools.DEF_TIMESTAMP_FORMAT, false, 0, 1);
		assertNotNull(api.insert(false, "SalesDB", "", URL, "org.hsqldb.jdbcDriver", info), api.getError());
		assertNotNull(api.insert("SALES", null, "PUBLIC", "SALES", CatalogAPI.TABLE, null), api.getError());

		api.insert("Twice", "", "@AMOUNT * 2");
		api.insert("Label", "", "return \"Region \" + @REGION;");
		// Big uses the formula Twice as a value, so a formula can build on another formula.
		api.insert("Big", "", "@Twice > 50 and not (@REGION = \"N\")");
		// The Java literal puts a real line break inside the formula's string, and the result
		// keeps it.
		api.insert("Lines", "", "return \"Region\n\" + @REGION;");
		api.insert("Self", "", "@Self + 1");
		// Positions count from 1: @Self begins the text, so the fault is at 1.
		assertTrue(api.getError().contains("Self: syntax error at 1: the formula refers to itself through @Self"),
				api.getError());
		// In @REGION * 2 the * is the ninth character, and in 1+@NOSUCH the @ is the third.
		assertEquals("Bad: syntax error at 9: \"*\" can't be applied to String",
				api.parseFormula(new FormulaInfo("Bad", "", "@REGION * 2")));
		assertEquals("Bad: syntax error at 3: @NOSUCH is no field, formula or parameter",
				api.parseFormula(new FormulaInfo("Bad", "", "1+@NOSUCH")));

		// the formula class is made without the formula that is not written right
		JetUDatabase db = cat.getDatabase();
		assertTrue(cat.generateFormulaFile("Data Source 1"));
		JavaFormula jf = cat.loadJavaFormula("Data Source 1");
		// The cells are keyed by column name and hold one cell per input field and one per
		// formula, into which exec writes the result.
		Hashtable cells = new Hashtable();
		DbDouble amount = new DbDouble(new DbColDesc("AMOUNT", Types.DOUBLE, 15, 0, 2));
		DbChar region = new DbChar(new DbColDesc("REGION", Types.VARCHAR, 10, 0, 2));
		for (DbValue v : new DbValue[] { amount, region, new DbDouble(new DbColDesc("Twice", Types.DOUBLE, 15, 0, 2)),
				new DbChar(new DbColDesc("Label", Types.VARCHAR, 255, 0, 2)), new DbChar(new DbColDesc("Lines", Types.VARCHAR, 255, 0, 2)),
				new DbBit(new DbColDesc("Big", Types.BIT, 1, 0, 2)) })
			cells.put(v.getColDesc().getColName(), v);
		RecordWithoutBuffer record = new RecordWithoutBuffer(cells);
		jf.setRecord(record);

		// With AMOUNT 30 and REGION S, Twice is 60.0, Label is Region S, and Big is true because
		// 60 > 50 and S is not N.
		amount.set(30);
		region.set("S");
		for (String f : new String[] { "Twice", "Label", "Big", "Lines" })
			db.getFormula(f).exec(jf);
		assertEquals("60.0 Region S true", record.getCell("Twice") + " " + record.getCell("Label") + " " + record.getCell("Big"));
		assertEquals("Region\nS", record.getCell("Lines").toString());

		// what is computed from a null value is null
		amount.setNull();
		db.getFormula("Big").exec(jf);
		assertTrue(record.getCell("Big").isNull());
	}
}
