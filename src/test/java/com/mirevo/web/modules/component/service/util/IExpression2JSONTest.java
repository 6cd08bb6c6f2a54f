package com.mirevo.web.modules.component.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.mirevo.web.util.json.JSONArray;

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
	}
}
