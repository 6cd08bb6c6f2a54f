/*
 * Loads a small in-memory HSQLDB table into relations and runs a RelationConditionTool sort over
 * one of them, reading the result back through a ResultSet adapter. relation() turns a query into
 * a pooled relation, and sort() builds a sort expression from column names and sort types. One
 * Statement serves every query and is shut down at the end. Distinct column values over one or two
 * relations come from ValueListTool and are read out as strings by values().
 */
package com.mirevo.dataservice.expression.executor.conditiontools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationMetaDataFactory;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IOperatorInforFactory;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine8.core.ValueListTool;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;

/** Sorting a relation by several keys, and the distinct values of a column over relations. */
class RelationConditionToolTest {

	/**
	 * Metadata is made from the ResultSet before fetchData reads its rows, and the pool is built
	 * from the metadata's attributes, so the relation's columns follow the query's select list.
	 */
	private static IRelationData relation(Statement st, String sql) throws Exception {
		ResultSet rs = st.executeQuery(sql);
		RelationMetaData md = RelationMetaDataFactory.create("", rs, new AttributeContainer());
		Relation4ResultSetPool pool = new Relation4ResultSetPool(new AttributeContainer(),
				new RelationOption(new QueryOption(), md.getAttributes(), null));
		pool.fetchData(rs);
		return pool;
	}

	/**
	 * The two arrays are parallel, so names[i] is sorted with types[i], and the keys apply in
	 * array order.
	 */
	private static ISortExpression sort(String[] names, int[] types) throws Exception {
		IOperatorInforFactory infos = ExpressionFactoryCreator.getIOperatorInforFactory();
		ISortInformationCollector c = infos.createSortInfoCollector();
		for (int i = 0; i < names.length; i++) {
			ISortInformation info = infos.createSortInfo();
			info.setReference(ExpressionFactoryCreator.getIExpressionFactory().createReference(names[i]));
			info.setSortType(types[i]);
			c.addSortInformation(info);
		}
		return ExpressionFactoryCreator.getIExpressionFactory()
				.createSortExp(ExpressionFactoryCreator.getIOperatorFactory().createSortOp(c));
	}

	@Test
	void sortsByKeysInOrderAndGivesDistinctValues() throws Exception {
		// Registers the HSQLDB JDBC driver before DriverManager is asked for the in-memory
		// database.
		Class.forName("org.hsqldb.jdbcDriver");
		Statement st = DriverManager.getConnection("jdbc:hsqldb:mem:rct", "sa", "").createStatement();
		st.execute("create table T (ID integer, CITY varchar(10), N integer)");
		st.execute("insert into T values (1, 'Reno', 5)");
		// Row 2 has a null CITY, so both the sort and the value lists meet a null.
		st.execute("insert into T values (2, null, 7)");
		st.execute("insert into T values (3, 'Albany', 5)");
		st.execute("insert into T values (4, 'Reno', 9)");
		st.execute("insert into T values (5, 'Albany', 5)");
		// Ordered by ID, so the input order that ties keep is IDs 1 to 5.
		IRelationData data = relation(st, "select ID, CITY, N from T order by ID");

		// N descending, then CITY ascending (null first); ties keep their order
		IRelationData sorted = RelationConditionTool
				.getInstance(sort(new String[] { "N", "CITY" }, new int[] { 2, 1 }), null, null, null).doAction(data);
		ResultSet rs = new ResultSetAdapterRelationData(sorted);
		List<Integer> ids = new ArrayList<Integer>();
		while (rs.next())
			ids.add(rs.getInt(1));
		assertEquals(List.of(4, 2, 3, 5, 1), ids);

		// An unknown column makes doAction throw DSException; the test checks its message key
		// rather than its text.
		DSException unknown = assertThrows(DSException.class, () -> RelationConditionTool
				.getInstance(sort(new String[] { "NOSUCH" }, new int[] { 1 }), null, null, null).doAction(data));
		assertEquals(4166, unknown.getPartMessKey());

		// over two relations; null only when asked for
		IRelationData more = relation(st, "select ID, CITY, N from T where ID > 3");
		// Without nulls each city appears once and in sorted order, though both cities occur in
		// both relations.
		assertEquals(List.of("Albany", "Reno"), values(ValueListTool.getValueList(new IRelationData[] { data, more }, "CITY", false).createCursor()));
		// When nulls are asked for, the null comes first, read out as "null" by values().
		assertEquals(List.of("null", "Albany", "Reno"), values(ValueListTool.getValueList(data, "CITY", true).createCursor()));
		// Shuts the in-memory database down so the table does not outlive the test.
		st.execute("shutdown");
	}

	private static List<String> values(JDbBufferCursor cursor) throws Exception {
		// One record is reused: at each step it is pointed at the cursor's position and refreshed
		// before column 0 is read.
		JRecord rec = cursor.createRecord();
		List<String> ret = new ArrayList<String>();
		while (cursor.next()) {
			rec.setRecordIndex(cursor.getPosition());
			rec.refresh();
			// A null cell becomes the text "null" so it can sit in the expected list.
			ret.add(rec.getCell(0).isNull() ? "null" : rec.getCell(0).toString());
		}
		return ret;
	}
}
