/*
 * Builds a CrosstabDef from one column level, one row level and one aggregate field, each made
 * from small field templates, over a data object that lists two regions and a year, each axis
 * ending in a total entry. CrosstabModel renders it, and the test reads its JSON: titles under
 * colTitle and rowTitle, and the total headers with the kind total and their total template's
 * text.
 */
package com.mirevo.web.beans.crosstab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONObject;

import jet.BehindLicence;

/** A crosstab is drawn from its definition: titles, headers with their totals, and the aggregate cells. */
class CrosstabModelTest {

	@BeforeAll
	static void behindLicence() {
		// Runs once, before any crosstab of the class is built.
		BehindLicence.pass();
	}

	/** A field template 80 by 20 pixels (4800 report units to the inch, 96 pixels). */
	private static WebRptObject field(String iname, String text) {
		// Only instance name, size and text are set; text is null for value fields, so only titles
		// and totals carry words. At 4800 units and 96 pixels an inch, 4000 units are 4000 / 4800
		// × 96 = 80 pixels and 1000 units are 20.
		WebRptObject o = new WebRptObject();
		o.setInstanceName(iname);
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("Width", "4000");
		props.put("Height", "1000");
		props.put("Text", text);
		o.setProperties(props);
		return o;
	}

	@Test
	void titlesAndTotalsOfEachLevelAreDrawn() throws Exception {
		// An entry with isTotal false gives its level's value in v; one with isTotal true stands
		// for the total. The column axis thus has three headers (East, West, total) and the row
		// axis two.
		JSONObject data = new JSONObject("{\"cols\":[{\"isTotal\":false,\"v\":[\"East\"],\"cfs\":{}},{\"isTotal\":false,\"v\":[\"West\"],\"cfs\":{}},{\"isTotal\":true}],"
				+ "\"rows\":[{\"isTotal\":false,\"v\":[\"2024\"],\"cfs\":{}},{\"isTotal\":true}]}");
		CrosstabDef def = new CrosstabDef(new WebRptObject(), data);
		def.addColLevel(field("Region", null), field("RegionTitle", "Region"), field("ColTotal", "All regions"));
		def.addRowLevel(field("Year", null), field("YearTitle", "Year"), field("RowTotal", "All years"));
		def.addAggField(field("Sales", null));
		CrosstabModel model = new CrosstabModel(def);
		model.render();
		JSONObject json = model.toJSONObject();

		// Each part of the JSON nests rows, cells and fields; the first field of the first cell of
		// the first row is the title template's copy.
		JSONObject colTitle = json.getJSONObject("colTitle").getJSONArray("rows").getJSONObject(0).getJSONArray("cells").getJSONObject(0)
				.getJSONArray("fields").getJSONObject(0);
		assertEquals("RegionTitle", colTitle.getString("iname"));
		JSONObject rowTitle = json.getJSONObject("rowTitle").getJSONArray("rows").getJSONObject(0).getJSONArray("cells").getJSONObject(0)
				.getJSONArray("fields").getJSONObject(0);
		assertEquals("YearTitle", rowTitle.getString("iname"));

		// East, West, then the column total
		JSONObject colTotal = json.getJSONObject("colHeader").getJSONArray("rows").getJSONObject(0).getJSONArray("cells").getJSONObject(2)
				.getJSONArray("fields").getJSONObject(0);
		assertEquals("total", colTotal.getString("kind"));
		assertEquals("All regions", colTotal.getString("text"));
		// 2024, then the row total on the next row
		JSONObject rowTotal = json.getJSONObject("rowHeader").getJSONArray("rows").getJSONObject(1).getJSONArray("cells").getJSONObject(0)
				.getJSONArray("fields").getJSONObject(0);
		assertEquals("All years", rowTotal.getString("text"));
	}
}
