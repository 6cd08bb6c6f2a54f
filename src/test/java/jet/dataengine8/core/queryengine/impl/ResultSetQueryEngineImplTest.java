/*
 * Runs ResultSetQueryEngineImpl over JDBC result sets from an in-memory HSQLDB database and checks
 * the relation it builds. The info helper supplies a query description whose option flags
 * (distinct, no record and fetch time) each test sets; the other parts are left empty. Each test
 * creates the city table through cities and ends with "shutdown", which drops the in-memory
 * database so the next test can create the table again. Results are read through ARelation and
 * through ResultSetAdapterRelationData, which exposes a relation as a JDBC ResultSet. The last
 * test also copies a relation into a Relation4ResultSetPool.
 */
package jet.dataengine8.core.queryengine.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;

import jet.connect.DbValue;

import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;

/** A query handed over as a JDBC result set: the engine copies its rows into the relation it gives. */
class ResultSetQueryEngineImplTest {

	/** The query info of a result set query (type 81920) with no local filter, sort or formula. */
	private static ResultSetQueryInfo info(ResultSet rs, boolean distinct, boolean noRecord, boolean fetchTime) {
		// Each call makes its own container, message and option, so no state passes between
		// engines.
		AttributeContainer container = new AttributeContainer();
		FetchMessage message = new FetchMessage();
		// The three flags are captured from the arguments, and fast pass stays off.
		QueryOption option = new QueryOption() {
			public boolean isNoRecrod() { return noRecord; }
			public boolean isFastPass() { return false; }
			public boolean isDistinct() { return distinct; }
		};
		return new ResultSetQueryInfo() {
			public int queryInfoType() { return 81920; }
			public ResultSet getResultSet() { return rs; }
			public AttributeContainer getAttributeContainer() { return container; }
			public FetchMessage getFetchMessage() { return message; }
			public QueryOption getOptions() { return option; }
			public String getSqlStatement() { return "select"; }
			public jet.formula.JavaFormula getJavaFormula() { return null; }
			public jet.dataengine.api.expression.tuple.ITupleExpression getLocalConditionsExpression() { return null; }
			public jet.dataengine.api.expression.set.ISetExpression getLocalSortExpression() { return null; }
			public jet.dataengine.api.query.SpecialFields getSpecialFields() { return null; }
			public jet.connect.DbValue[] getConstantFormulaValues() { return null; }
			public boolean hasBindInfo() { return false; }
			// When this is true, the engine adds a timestamp column after the query's columns.
			public boolean getNeedSystemRefreshTime() { return fetchTime; }
			public String getDataSourceName() { return "ds"; }
			public String getQueryName() { return "q"; }
			public int getRawDataId() { return 1; }
		};
	}

	private static Statement cities() throws Exception {
		// Loading the driver class registers it with DriverManager.
		Class.forName("org.hsqldb.jdbcDriver");
		// Every test uses the same named database, which is why each one ends with shutdown.
		Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:rsqe", "sa", "").createStatement();
		st.execute("create table city (id integer, name varchar(20))");
		st.execute("insert into city values (2, 'Boston')");
		// With the next two inserts, the table holds four rows, including a duplicate (1, 'Reno')
		// and a row with a null name.
		st.execute("insert into city values (1, 'Reno')");
		st.execute("insert into city values (3, null)");
		st.execute("insert into city values (1, 'Reno')");
		return st;
	}

	@Test
	void rowsOfTheResultSetBecomeTheRelation() throws Exception {
		try (Statement st = cities()) {
			ResultSet rs = st.executeQuery("select id, name as city from city order by id");
			// With distinct on, the two identical Reno rows collapse into one, leaving three rows.
			ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info(rs, true, false, false), null);
			engine.execute();
			assertTrue(engine.isFinished());
			IRelationData data = engine.getRelation();
			assertEquals(2, data.getMetaData().getColumnCount());
			// Columns are 1-based, and the alias is reported in upper case.
			assertEquals("CITY", data.getMetaData().getColumnName(2));

			ARelation rel = data.createRelation();
			assertEquals(3, rel.size());
			assertTrue(rel.next());
			assertEquals(1, rel.getInt(1));
			assertEquals("Reno", rel.getString(2));
			assertTrue(rel.next());
			assertEquals(2, rel.getInt(1));
			assertEquals("Boston", rel.getString(2));
			assertTrue(rel.next());
			assertEquals(3, rel.getInt(1));
			// A SQL null reads back as a null string.
			assertNull(rel.getString(2));
			assertFalse(rel.next());
			// Shutdown drops the database; without it, the next test's create table would fail.
			st.execute("shutdown");
		}
	}

	/** With no record asked for, the relation has the query's columns and no row. */
	@Test
	void noRecordGivesTheColumnsOnly() throws Exception {
		try (Statement st = cities()) {
			ResultSet rs = st.executeQuery("select id, name from city");
			// noRecord is on, so only the metadata is taken.
			ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info(rs, false, true, false), null);
			engine.execute();
			IRelationData data = engine.getRelation();
			assertEquals(2, data.getMetaData().getColumnCount());
			ARelation rel = data.createRelation();
			assertEquals(0, rel.size());
			assertFalse(rel.next());
			st.execute("shutdown");
		}
	}

	/** The fetch time goes after the query's columns; execute still fills the rows underneath. */
	@Test
	void fetchTimeIsAddedAsLastColumn() throws Exception {
		try (Statement st = cities()) {
			ResultSet rs = st.executeQuery("select id from city order by id");
			// Distinct is off here, so both id 1 rows are kept.
			ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info(rs, false, false, true), null);
			engine.execute();
			IRelationData data = engine.getRelation();
			assertEquals(2, data.getMetaData().getColumnCount());
			// The added column follows the query's single column and is a TIMESTAMP.
			assertEquals("fetchDataTimeStamp", data.getMetaData().getColumnName(2));
			assertEquals(java.sql.Types.TIMESTAMP, data.getMetaData().getColumnType(2));
			ARelation rel = data.createRelation();
			assertEquals(4, rel.size());
			assertTrue(rel.next());
			assertEquals(1, rel.getInt(1));
			assertTrue(rel.next());
			assertEquals(1, rel.getInt(1));
			st.execute("shutdown");
		}
	}

	/** The relation read as a JDBC result set, row by row number, as the parameter search reads it. */
	@Test
	void relationIsReadAsResultSet() throws Exception {
		try (Statement st = cities()) {
			// Descending by id, the rows are (null, 3), (Boston, 2), (Reno, 1) and (Reno, 1).
			ResultSet rs = st.executeQuery("select name, id from city order by id desc");
			ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info(rs, false, false, false), null);
			engine.execute();
			ResultSetAdapterRelationData view = new ResultSetAdapterRelationData(engine.getRelation());
			assertEquals(4, view.getRecordCount());
			// Each DbValue is made for its SQL type, and set reads that column from the view's
			// current row.
			DbValue name = DbValue.makeDbValue(java.sql.Types.VARCHAR);
			DbValue id = DbValue.makeDbValue(java.sql.Types.INTEGER);
			// absolute takes a 1-based row number, and row 2 is Boston.
			assertTrue(view.absolute(2));
			name.set(view, 1);
			id.set(view, 2);
			assertEquals("Boston", name.getObject());
			assertEquals(2, ((Number) id.getObject()).intValue());
			assertTrue(view.absolute(1));
			name.set(view, 1);
			assertTrue(name.isNull());
			// Only four rows exist, so row 5 is refused.
			assertFalse(view.absolute(5));
			st.execute("shutdown");
		}
	}

	/**
	 * Values of each kind survive the engine and a copy into another pool read through the result
	 * set view, as the XML query engine copies an extended relation.
	 */
	@Test
	void valuesOfEachKindAreCopied() throws Exception {
		try (Statement st = cities()) {
			// The sale table is added on the same connection, and its second row is null in every
			// column.
			st.execute("create table sale (d date, amount decimal(10,2), rate double, paid boolean, n bigint)");
			// 9000000000 exceeds the int range, so the bigint column must keep a long.
			st.execute("insert into sale values ('2026-12-15', 12.50, 0.25, true, 9000000000)");
			st.execute("insert into sale values (null, null, null, null, null)");
			// The test expects the dated row first and the all-null row second.
			ResultSet rs = st.executeQuery("select * from sale order by d desc");
			ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info(rs, false, false, false), null);
			engine.execute();
			IRelationData data = engine.getRelation();

			// No result set is needed for the options, so null is passed; the attributes come from
			// the engine relation's metadata.
			RelationOption option = new RelationOption(info(null, false, false, false).getOptions(),
					((RelationMetaData) data.getMetaData()).getAttributes(), null);
			Relation4ResultSetPool copy = new Relation4ResultSetPool(new AttributeContainer(), option);
			// The copy reads its rows through a result set view of the engine's relation.
			copy.fetchData(new ResultSetAdapterRelationData(data));

			ResultSetAdapterRelationData view = new ResultSetAdapterRelationData(copy);
			assertTrue(view.next());
			assertEquals(java.sql.Date.valueOf("2026-12-15").getTime(), view.getDate(1).getTime());
			// Columns can also be looked up by their upper-case name.
			assertEquals(new java.math.BigDecimal("12.50"), view.getBigDecimal("AMOUNT"));
			assertEquals(0.25, view.getDouble(3));
			assertTrue(view.getBoolean(4));
			assertEquals(9000000000L, view.getLong(5));
			// wasNull reports on the last value read, here a non-null long.
			assertFalse(view.wasNull());
			assertTrue(view.next());
			assertNull(view.getDate(1));
			assertTrue(view.wasNull());
			assertNull(view.getBigDecimal(2));
			// As in JDBC, a null long reads as 0, and only wasNull tells it apart.
			assertEquals(0, view.getLong(5));
			assertTrue(view.wasNull());
			assertFalse(view.next());
			st.execute("shutdown");
		}
	}
}
