/*
 * Checks the filter expression built from viewer conditions by running it over a small HSQLDB
 * table. The helper reads the rows through the engine's result set pool, which applies the
 * expression while it fetches. Only the IDs of the rows that are kept come back.
 */
package jet.web.dhtml.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;

import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

/** The viewer's filter conditions, joined by their logic, keep the records they match as the data engine fetches them. */
class FilterToolkitTest {

	/** The IDs of the records of the table that pass the filter of the conditions. */
	private static List<Integer> ids(Statement st, FilterCondition... conditions) throws Exception {
		// Ordering by ID keeps the returned IDs comparable with a fixed list.
		ResultSet rs = st.executeQuery("select ID, REGION, AMOUNT from SALES order by ID");
		RelationMetaData md = RelationMetaDataFactory.create("", rs, new AttributeContainer());
		// The conditions are turned into one tuple expression, and the pool applies it as the
		// filter while fetching.
		Relation4ResultSetPool pool = new Relation4ResultSetPool(
				(ITupleExpression) FilterToolkit.getFilterExpression(List.of(conditions)), null, new AttributeContainer(),
				new RelationOption(new QueryOption(), md.getAttributes(), null), null, null);
		pool.fetchData(rs);
		// The adapter yields only the rows that the pool kept.
		ResultSet kept = new ResultSetAdapterRelationData(pool);
		List<Integer> ids = new ArrayList<Integer>();
		while (kept.next())
			ids.add(kept.getInt(1));
		return ids;
	}

	@Test
	void conditionsJoinedByTheirLogicKeepTheirRecords() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:filter27", "sa", "").createStatement();
		st.execute("create table SALES (ID integer, REGION varchar(10), AMOUNT double)");
		// The rows are: 1 S 10, 2 N 20, 3 S 30, 4 N 40, 5 S 50, and 6 with a null region and 60.
		// In the first case, N with an amount above 25 and at most 50 leaves only row 4.
		for (int i = 1; i <= 6; i++)
			st.execute("insert into SALES values (" + i + ", " + (i == 6 ? "null" : i % 2 == 1 ? "'S'" : "'N'") + ", " + i * 10 + ")");
		// the logic of a condition joins it to the next one, the first two first
		assertEquals(List.of(4), ids(st, new FilterCondition("REGION", "eq", "N", "AND", "dbfiled"),
				new FilterCondition("AMOUNT", "gt", "25", "AND", "dbfiled"), new FilterCondition("AMOUNT", "leq", "50", "END", "dbfiled")));
		// Row 6 fails "in" because its region is null, and row 3 fails the neq test, which leaves
		// 1, 2, 4 and 5.
		assertEquals(List.of(1, 2, 4, 5), ids(st, new FilterCondition("REGION", "in", new String[] { "S", "N" }, "AND", "dbfiled"),
				new FilterCondition("ID", "neq", "3", "END", "dbfiled")));
		// Row 6 has a null region; rows 2 and 3 have amounts of 20 and 30, so between includes
		// both ends.
		assertEquals(List.of(2, 3, 6), ids(st, new FilterCondition("REGION", "isnull", "", "OR", "dbfiled"),
				new FilterCondition("AMOUNT", "between", new String[] { "20", "30" }, "END", "dbfiled")));
		// a null value matches no comparison; an unknown operator is refused
		assertEquals(List.of(1, 2, 3, 4, 5), ids(st, new FilterCondition("REGION", "notin", "X", "OR", "dbfiled"),
				new FilterCondition("ID", "lt", "0", "END", "dbfiled")));
		// The operator "about" is not one the toolkit knows, so building the expression fails
		// before any data is read.
		assertThrows(FilterConditionException.class,
				() -> FilterToolkit.getFilterExpression(List.of(new FilterCondition("ID", "about", "3", "END", "dbfiled"))));
		// Shutting down drops the in-memory database along with its table.
		st.execute("shutdown");
	}
}
