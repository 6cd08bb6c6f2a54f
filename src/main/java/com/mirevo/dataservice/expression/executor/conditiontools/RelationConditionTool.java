/*
 * Sorts relation data by the columns of a sort expression. The data is first made into a pool that
 * can be read both as a cursor and by record number. One pass over the cursor builds a key per
 * record, a list of record positions is sorted on those keys, and the records are appended in that
 * order to a new RelationPool. The pool overload then wraps that result into a
 * Relation4ResultSetPool.
 */
package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

/** Applies a set expression (a sort) of a query to the relation data of its records. */
public class RelationConditionTool {
	private final ISetExpression expression;

	private RelationConditionTool(ISetExpression expression) {
		this.expression = expression;
	}

	/**
	 * Sorts through the general overload, then copies the records one by one into a new
	 * Relation4ResultSetPool built from the sorted metadata's attributes.
	 */
	public Relation4ResultSetPool doAction(Relation4ResultSetPool relationResultSetPool) throws DSException {
		// The cast holds because the general overload ends by returning a RelationPool.
		RelationPool sorted = (RelationPool) doAction((IRelationData) relationResultSetPool);
		Relation4ResultSetPool ret = new Relation4ResultSetPool(new AttributeContainer(), new RelationOption(new QueryOption(),
				((RelationMetaData) sorted.getMetaData()).getAttributes(), null));
		// Record numbers start at 1, so a pool of 3 records is copied as records 1, 2 and 3.
		for (long i = 1; i <= sorted.getRecordCount(); i++)
			ret.appendRecordData(sorted.getRecordData(i));
		// Called once, after the last append, to close the result.
		ret.appendFinished();
		return ret;
	}

	/**
	 * The records sorted by the columns of the sort, first key first, each ascending (sort type
	 * 1) or descending (2), nulls first when ascending; records of equal keys keep their order.
	 */
	public IRelationData doAction(IRelationData iRelationData) throws DSException {
		// The casts further on need a sort expression, so any other expression type is rejected
		// before any data is read.
		if (!ExpressionToolKit.isSortExp(expression.expressionType()))
			throw new UnsupportedOperationException("not written yet");
		RelationPool pool;
		JRelationMetaData md = iRelationData.getMetaData();
		// Keys are read through a cursor and records are later fetched by number, so input that is
		// not already a RelationPool is first copied into one.
		if (iRelationData instanceof RelationPool) {
			pool = (RelationPool) iRelationData;
		} else {
			JAttribute[] attrs = new JAttribute[md.getColumnCount()];
			for (int i = 1; i <= attrs.length; i++)
				attrs[i - 1] = md.getAttribute(i);
			Relation4ResultSetPool copy = new Relation4ResultSetPool(new AttributeContainer(),
					new RelationOption(new QueryOption(), attrs, null));
			copy.fetchData(new ResultSetAdapterRelationData(iRelationData));
			pool = copy;
		}
		ISortInformationCollector c = (ISortInformationCollector) ((ISortOperator) ((ISortExpression) expression)
				.getOperator()).getOperatorInformation();
		final int[] cols = new int[c.size()];
		final boolean[] desc = new boolean[c.size()];
		for (int k = 0; k < cols.length; k++) {
			ISortInformation info = c.getSortInformation(k);
			// findColumn gives -1 for a name that is not in the metadata, which ends the sort with
			// DSException 4166 naming the attribute. The number it finds is used both for the
			// attribute and for the cursor column.
			cols[k] = md.findColumn(info.getReference().getAttributeName());
			if (cols[k] == -1)
				throw new DSException(4166, new Object[] { "", info.getReference().getAttributeName() });
			// Only sort type 2 is descending; 1, 0 or any other value sorts ascending.
			desc[k] = info.getSortType() == 2;
		}
		final List<DbValue[]> keys = new ArrayList<DbValue[]>();
		List<Integer> order = new ArrayList<Integer>();
		ResultSetAdapterRelationData rs = new ResultSetAdapterRelationData(pool);
		try {
			while (rs.next()) {
				// Each key value is typed from the column's name, type, precision and scale, then
				// filled from the current cursor row.
				DbValue[] key = new DbValue[cols.length];
				for (int k = 0; k < cols.length; k++) {
					JAttribute a = md.getAttribute(cols[k]);
					key[k] = DbValue.makeDbValue(new DbColDesc(a.getAttributeName(), a.getDataType(), a.getPrecision(), a.getScale(), 1));
					key[k].set(rs, cols[k]);
				}
				// order holds positions 0..n-1. Position i has its key at keys.get(i) and is
				// record number i + 1 in the pool.
				order.add(keys.size());
				keys.add(key);
			}
		} catch (SQLException e) {
			// A cursor failure becomes DSException 2136, carrying the SQL message and the cause.
			throw new DSException(2136, new Object[] { e.getMessage() }, e);
		}
		// Example: one descending key with values 5, 3 and 5 at positions 0, 1 and 2. Comparing 5
		// with 3 gives r > 0, which is negated so that 5 comes first. The two fives tie, so the
		// stable sort gives the order 0, 2, 1.
		Collections.sort(order, new Comparator<Integer>() {
			public int compare(Integer a, Integer b) {
				for (int k = 0; k < cols.length; k++) {
					int r = keys.get(a)[k].compareTo(keys.get(b)[k]);
					if (r != 0)
						return desc[k] ? -r : r;
				}
				return 0;
			}
		});
		RelationPool ret = new RelationPool("", md);
		for (Integer i : order)
			ret.appendRecordData(pool.getRecordData(i + 1));
		ret.appendFinished();
		return ret;
	}

	/**
	 * Each call builds a new tool bound to the set expression.
	 */
	public static RelationConditionTool getInstance(ISetExpression iSetExpression, AttributeContainer attributeContainer, Object o, SpecialFields specialFields) {
		return new RelationConditionTool(iSetExpression);
	}
}
