package com.mirevo.web.modules.component.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.util.json.JSONArray;

import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;

/** A filter the web client sends as JSON becomes the data engine's condition text. */
class IExpression2JSONTest {

	@Test
	void clientFilterBecomesEngineCondition() throws Exception {
		// a logic node joins its conditions with the engine's operator text
		String json = "[\"AND\", [\"EQUALS\", \"Customer ID\", [\"'1'\"]], [\"MORE THAN\", \"Customer ID\", \"'5'\"]]";
		assertEquals("(@\"Customer ID\" = \"1\") and (@\"Customer ID\" > \"5\")",
				IExpression2JSON.JSONString2EngineFormat(new JSONArray(json)));

		// quoted values are constants, others name a column; several values make a list
		json = "[\"IN\", \"Region\", [\"'East'\", \"State\", \"'West'\"]]";
		assertEquals("(@\"Region\" in (\"East\",\"@State\",\"West\"))",
				IExpression2JSON.JSONString2EngineFormat(new JSONArray(json)));

		// a condition with no value; a list of one value is that value
		json = "[\"OR\", [\"ISNULL\", \"Phone\"], [\"NOT EQUALS\", \"Total\", [\"'9'\"]]]";
		assertEquals("(@\"Phone\" is null ) or (@\"Total\" <> \"9\")",
				IExpression2JSON.JSONString2EngineFormat(new JSONArray(json)));

		// a quote in a name or a value is escaped, so it stays inside its text
		json = "[\"EQUALS\", \"Size \\\"L\\\"\", [\"'12\\\" (steel)'\"]]";
		assertEquals("(@\"Size \\\"L\\\"\" = \"12\\\" (steel)\")",
				IExpression2JSON.JSONString2EngineFormat(new JSONArray(json)));
	}

	@Test
	void notInWithANullValueLeavesOutTheNullRows() throws Exception {
		Atom col = new Atom();
		col.setInstName("Region");
		col.setResourceType(ResourceTypes.DETAIL.intType());
		Atom values = new Atom();
		values.setRealValue(new Object[] {"East", null});
		values.setResourceType(ResourceTypes.CONSTANT.intType());
		Expression notIn = new Expression("NOT IN");
		notIn.addExpression(new Expression(col));
		notIn.addExpression(new Expression(values));
		// Region not in ("East") and Region is not null
		ITupleExpression e = (ITupleExpression) IExpression2JSON.transExpression(notIn);
		assertEquals(OperatorTypes.AND, e.getOperator().operatorType());
		assertEquals(288358402, ((ITupleExpression) ((IMultiLogicExpression) e).getExpressions()[1]).getOperator().operatorType());
	}
}
