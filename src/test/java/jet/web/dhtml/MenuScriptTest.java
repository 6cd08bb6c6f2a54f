/*
 * Checks how a menu tree becomes browser code in two forms. A menu bar is written as one script
 * assignment per item, and a shortcut menu is written as a JSON tree. The expected strings pin
 * down the argument order, the type codes and how quotes, apostrophes and backslashes are escaped
 * inside script strings.
 */
package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

/** The viewer's menus reach the browser as script calls (menu bar) or JSON (shortcut menu). */
class MenuScriptTest {

	@Test
	void menuTreeBecomesOneScriptCallPerItem() {
		// The top-level items write to m1 with parent m0, and children of "file" write to m2 with
		// parent m1. The split line gets an empty id and empty texts, with type "3".
		Menu bar = new Menu("EN");
		Menu file = bar.addMenuItem("file", "File", "Bob's files", "", Menu.TYPE_HAS_SUBMENU);
		file.addMenuItem(7, "Save", "save it", "save()", Menu.TYPE_NORMAL);
		file.addSplitLine();
		// In the expected line, the two booleans of this call come out as true,false, so the
		// script puts them in the opposite order from the call.
		bar.addMenuItem("grid", "Grid", "", "grid()", "g.gif", Menu.TYPE_CAN_CHECKED, false, true);

		assertEquals("m1=add(m0,\"file\",\"File\",\"Bob\\'s files\",\"\",\"0\",false,false,\"\");\n"
				+ "m2=add(m1,\"7\",\"Save\",\"save it\",\"save()\",\"1\",false,false,\"\");\n"
				+ "m2=add(m1,\"\",\"\",\"\",\"\",\"3\",false,false,\"\");\n"
				+ "m1=add(m0,\"grid\",\"Grid\",\"\",\"grid()\",\"2\",true,false,\"g.gif\");\n",
				bar.toDhtml("m", "add", 0));
	}

	@Test
	void quotesOfAMenuTextStayInsideItsScriptString() {
		Menu bar = new Menu("EN");
		bar.addMenuItem("col", "Sort \"Region\"", "it's C:\\data", "sort()", Menu.TYPE_NORMAL);
		// This traces each text: a double quote becomes \", an apostrophe becomes \', and C:\data
		// becomes C:\\data.
		assertEquals("m1=add(m0,\"col\",\"Sort \\\"Region\\\"\",\"it\\'s C:\\\\data\",\"sort()\",\"1\",false,false,\"\");\n",
				bar.toDhtml("m", "add", 0));
	}

	@Test
	void shortcutMenuTreeBecomesJson() throws Exception {
		ShortCutMenu root = new ShortCutMenu("root", "Root", "", "", ShortCutMenu.TYPE_HAS_SUBMENU);
		ShortCutMenu sort = root.addMenuItem("sort", "Sort 'A'", "sort('a')", "tip", ShortCutMenu.TYPE_HASSUB_CLICK);
		sort.addMenuItem(3, "Up", "up()", "", ShortCutMenu.TYPE_NORMAL);
		root.addSplitLine();

		// The object is round-tripped through its string form, so the test checks the JSON as the
		// browser would parse it.
		JSONObject jso = new JSONObject(root.toJSONObject().toString());
		JSONArray children = jso.getJSONArray("children");
		// There are two children: the sort item and the split line, which is added last.
		assertEquals(2, children.length());
		JSONObject s = children.getJSONObject(0);
		// JSON carries the texts as given, not quoted for script
		assertEquals("Sort 'A'", s.getString("text"));
		assertEquals("sort('a')", s.getString("action"));
		// TYPE_HASSUB_CLICK comes out as type 4.
		assertEquals(4, s.getInt("type"));
		assertFalse(s.getBoolean("disabled"));
		// The int id 3 comes out as the JSON string "3".
		assertEquals("3", s.getJSONArray("children").getJSONObject(0).getString("id"));
		JSONObject line = children.getJSONObject(1);
		assertEquals(ShortCutMenu.TYPE_SPLITLINE, line.getInt("type"));
		assertTrue(line.getBoolean("disabled"));
		assertFalse(line.has("children"));
		// the script form of a text is quoted
		assertEquals("Sort \\'A\\'", sort.text);
	}
}
