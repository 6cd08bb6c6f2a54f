/*
 * Runs a real SQL query on an in-memory HSQLDB database and passes its result set through the
 * query engine to get relation data. It wraps that relation with a list of wanted column names in
 * a detail data factory. The factory returns a result set and one bind entry per name, holding the
 * name as given and its 1-based position in the relation. Each test opens the database, creates
 * and fills the orders table, and ends with shutdown, so the next test starts from an empty
 * database of the same name.
 */
package jet.dataservice.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.relational.IRelationData;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.impl.ResultSetQueryEngineImpl;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine8.core.queryengine.transform.ResultSetQueryInfo;

/**
 * The detail data of a business view: the relation the engine built from a JDBC result set is
 * handed back as a result set, each wanted column bound by name to its position.
 */
class DetailDataInfoFactoryTest {

	/**
	 * Executes the SQL and hands the result set to ResultSetQueryEngineImpl through an anonymous
	 * query info. The options turn off no-record, fast-pass and distinct. The query info supplies
	 * only the result set, an empty attribute container, a fetch message, the SQL and source
	 * names, with no formula, local condition, local sort, special fields or bind info.
	 */
	private static IRelationData relation(Statement st, String sql) throws Exception {
		ResultSet rs = st.executeQuery(sql);
		AttributeContainer container = new AttributeContainer();
		FetchMessage message = new FetchMessage();
		QueryOption option = new QueryOption() {
			public boolean isNoRecrod() { return false; }
			public boolean isFastPass() { return false; }
			public boolean isDistinct() { return false; }
		};
		ResultSetQueryInfo info = new ResultSetQueryInfo() {
			public int queryInfoType() { return 81920; }
			public ResultSet getResultSet() { return rs; }
			public AttributeContainer getAttributeContainer() { return container; }
			public FetchMessage getFetchMessage() { return message; }
			public QueryOption getOptions() { return option; }
			public String getSqlStatement() { return sql; }
			public jet.formula.JavaFormula getJavaFormula() { return null; }
			public jet.dataengine.api.expression.tuple.ITupleExpression getLocalConditionsExpression() { return null; }
			public jet.dataengine.api.expression.set.ISetExpression getLocalSortExpression() { return null; }
			public jet.dataengine.api.query.SpecialFields getSpecialFields() { return null; }
			public jet.connect.DbValue[] getConstantFormulaValues() { return null; }
			public boolean hasBindInfo() { return false; }
			public boolean getNeedSystemRefreshTime() { return false; }
			public String getDataSourceName() { return "ds"; }
			public String getQueryName() { return "q"; }
			public int getRawDataId() { return 1; }
		};
		// The relation is read only after execute has run over the result set.
		ResultSetQueryEngineImpl engine = new ResultSetQueryEngineImpl(info, null);
		engine.execute();
		return engine.getRelation();
	}

	/**
	 * Two orders, Reno with 30 and Boston with 70, are enough for the read order and the values
	 * below.
	 */
	private static Statement orders() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:detailbv", "sa", "").createStatement();
		st.execute("create table orders (id integer, customer varchar(20), amount integer)");
		st.execute("insert into orders values (1, 'Reno', 30)");
		st.execute("insert into orders values (2, 'Boston', 70)");
		return st;
	}

	@Test
	void detailRelationIsReadAsBoundResultSet() throws Exception {
		// try-with-resources closes the statement even if an assertion fails.
		try (Statement st = orders()) {
			IRelationData data = relation(st, "select id, customer, amount from orders order by id");
			DetailDataInfoFactory factory = new DetailDataInfoFactory(
					new DetailBVDataInfo(data, new String[] { "amount", "CUSTOMER" }));
			BVToRstInfo info = factory.getResultSet();

			MappingNameBindInfo[] bind = info.getBindInfo();
			assertEquals(2, bind.length);
			assertEquals("amount", bind[0].getMappingName());
			// amount is the third column of id, customer, amount, so its field index is 3;
			// CUSTOMER is found regardless of case at 2.
			assertEquals(3, bind[0].getFieldIndex());
			assertEquals("CUSTOMER", bind[1].getMappingName());
			assertEquals(2, bind[1].getFieldIndex());

			ResultSet rs = info.getResultSet();
			assertTrue(rs.next());
			// The select is ordered by id, so Reno with 30 comes first.
			assertEquals(30, rs.getInt(bind[0].getFieldIndex()));
			assertEquals("Reno", rs.getString(bind[1].getFieldIndex()));
			assertTrue(rs.next());
			// The returned result set also resolves a lower-case column name.
			assertEquals("Boston", rs.getString("customer"));
			assertFalse(rs.next());
			factory.close();
			// shutdown drops the in-memory database, so the other test can create orders again.
			st.execute("shutdown");
		}
	}

	/** A column the relation lacks is refused with message 4185, naming the cause. */
	@Test
	void unknownColumnIsRefused() throws Exception {
		try (Statement st = orders()) {
			// Only id is selected, so the price asked for below has no column.
			IRelationData data = relation(st, "select id from orders");
			DetailDataInfoFactory factory = new DetailDataInfoFactory(
					new DetailBVDataInfo(data, new String[] { "id", "price" }));
			// The factory is built without complaint; the refusal comes from getResultSet.
			DSException e = assertThrows(DSException.class, factory::getResultSet);
			assertEquals(4185, e.getPartMessKey());
			assertTrue(e.getCause().getMessage().contains("price"));
			st.execute("shutdown");
		}
	}
}
