package com.mirevo.web.beans;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

/** Filter and sort expressions come from the web client as JSON trees: operators as arrays, fields and values as atoms. */
class ExpressionTest {

	@Test
	void expressionTreeIsReadAndWrittenBack() throws Exception {
		String json = "[\"and\", {\"type\":\"detail\",\"iname\":\"Region\",\"dc\":\"dc1\",\"ftype\":\"parameter\",\"sql\":12},"
				+ " [\"or\", {\"type\":\"constant\",\"real\":[1,2.5],\"disp\":[\"one\",null],\"inuse\":true,\"canSum\":false},"
				+ " {\"type\":4,\"iname\":\"p_year\",\"preci\":3,\"scale\":1}]]";
		Expression e = Expression.parse(json);
		assertFalse(e.isAtom());
		assertEquals("and", e.getOP());
		Atom region = e.getExpressions().get(0).getAtom();
		assertEquals(ResourceTypes.DETAIL.intType(), region.getResourceType());
		assertEquals("Region", region.getInstName());
		assertEquals("dc1", region.getDCName());
		assertEquals(FieldTypes.PARAMETER.intType(), region.getFieldType());
		assertEquals(12, region.getSqlType());
		assertNull(region.getDispName());
		assertEquals(-1, region.getScale());
		assertTrue(region.isCanSum());

		Expression or = e.getExpressions().get(1);
		assertEquals("or", or.getOP());
		Atom constant = or.getExpressions().get(0).getAtom();
		assertEquals(ResourceTypes.CONSTANT.intType(), constant.getResourceType());
		assertEquals(2, constant.getRealValue().length);
		// a missing display value reads as empty text
		assertArrayEquals(new String[] { "one", "" }, constant.getDispValue());
		assertTrue(constant.isInUse());
		assertFalse(constant.isCanSum());
		// a type may also be given by its number
		Atom year = or.getExpressions().get(1).getAtom();
		assertEquals(ResourceTypes.PARAMETER.intType(), year.getResourceType());
		assertEquals(3, year.getPrecision());
		assertEquals(1, year.getScale());

		// written back, the tree has the same shape and keys
		JSONArray back = (JSONArray) e.toJSONObject();
		assertEquals("and", back.getString(0));
		JSONObject r = back.getJSONObject(1);
		assertEquals("detail", r.getString("type"));
		assertEquals("dc1", r.getString("dc"));
		assertEquals("parameter", r.getString("ftype"));
		assertEquals(12, r.getInt("sql"));
		assertFalse(r.has("scale") || r.has("canSum") || r.has("inuse"));
		JSONObject c = back.getJSONArray(2).getJSONObject(1);
		assertEquals(false, c.getBoolean("canSum"));
		assertEquals("one", c.getJSONArray("disp").getString(0));
		assertEquals(e.toString(), Expression.parse(e.toString()).toString());
	}

	@Test
	void leavesAndMalformedInput() throws Exception {
		Expression leaf = Expression.parse("  {\"type\":\"formula\",\"iname\":\"f\"}");
		assertTrue(leaf.isAtom());
		assertThrows(UnsupportedOperationException.class, () -> leaf.addExpression(leaf));
		assertEquals("", Expression.parse("[]").getOP());
		assertThrows(RuntimeException.class, () -> Expression.parse("Region > 3"));
		assertThrows(RuntimeException.class, () -> Expression.parse("[\"and\", 5]"));

		// a sort names its target component and the field it sorts on
		SortDef sort = SortDef.parse("{\"target\":\"table1\",\"exp\":{\"type\":\"detail\",\"iname\":\"Sales\"}}");
		assertEquals("table1", sort.getTarget());
		assertEquals("Sales", SortDef.parse(sort.toString()).getExp().getAtom().getInstName());
	}

	@Test
	void beansReadBackWhatTheyWrite() throws Exception {
		// a field keeps its id, a link its URL
		Atom a = Expression.parse("{\"type\":\"detail\",\"iname\":\"Sales\",\"id\":\"a1\"}").getAtom();
		assertEquals("a1", Atom.parse(a.toString()).getID());
		SimpleLinkDef link = new SimpleLinkDef(1);
		link.setLinkedURL("http://host/sales?year=2024");
		assertEquals("http://host/sales?year=2024", SimpleLinkDef.parse(link.toString()).getLinkedURL());
		// a sort whose field is not chosen yet prints without it
		SortDef sort = new SortDef();
		sort.setTarget("table1");
		assertEquals("{\"target\":\"table1\"}", sort.toString());
	}
}
