/*
 * Builds a small tree of regions and cities and feeds a TOCConverter pages whose sections carry
 * group header values. It then checks the TOC node tree it returns: the display text, page and
 * child count of each node. A group gets the number of the first page that carries its header
 * value. A group whose header never appears gets page 1, and an empty group array gives a null
 * root.
 */
package jet.ie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import jet.connect.DbValue;
import jet.datastream.DSGroupModel;
import jet.datastream.DSLeafGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSTemplate;
import jet.datastream.TOCNode;

/** The table of contents of a result is built from its group tree, each group on the first page its header is on. */
class TOCConverterTest {

	/**
	 * A VARCHAR value holding s, used both for group values and for section header values.
	 */
	private static DbValue text(String s) {
		DbValue v = DbValue.makeDbValue(Types.VARCHAR);
		v.setValue(s);
		return v;
	}

	private static DSLeafGroup group(DSLeafGroup parent, DSGroupModel model, String value) {
		// A null value leaves the group without one, as for the root.
		DSLeafGroup g = new DSLeafGroup(0, model, value == null ? null : text(value));
		if (parent != null)
			parent.add(g);
		return g;
	}

	/**
	 * Each header is a section with template type 515 whose fullGroupValue is the header text; a
	 * nested group's header joins the values with '_', as in East_Boston.
	 */
	private static DSPage page(int num, String... headers) {
		DSPage p = new DSPage(null, num);
		for (String h : headers) {
			DSSection s = new DSSection();
			s.setTemplate(DSTemplate.makeTemplate(515, false));
			s.fullGroupValue = text(h);
			p.add(s);
		}
		return p;
	}

	private static void check(TOCNode n, String display, int page, int children) {
		assertEquals(display, n.getNodeDisplayValue());
		assertEquals(page, n.getPage());
		assertEquals(children, n.getNodeCount());
	}

	@Test
	void groupsGetTheFirstPageOfTheirHeader() {
		DSGroupModel top = new DSGroupModel(new int[0], -1);
		DSGroupModel region = new DSGroupModel(new int[0], 0);
		region.setGroupBy("Region");
		DSGroupModel city = new DSGroupModel(new int[0], 1);
		// In the pattern "City % \%", '%' takes the value and '\%' gives a literal percent, so
		// Boston shows as "City Boston %".
		city.setTOCParams("City % \\%", false);
		DSLeafGroup root = group(null, top, null);
		DSLeafGroup east = group(root, region, "East");
		DSLeafGroup west = group(root, region, "West");
		DSLeafGroup boston = group(east, city, "Boston");
		DSLeafGroup ny = group(east, city, "NY");
		DSLeafGroup la = group(west, city, "LA");

		TOCConverter c = new TOCConverter(new DSLeafGroup[][] { { boston, ny, la } }, "Contents", "UTF-8");
		c.addPage(page(2, "East", "East_Boston"));
		c.addPage(page(3, "East_NY"));
		c.addPage(page(4, "West", "West_LA"));
		// Page 5 repeats East_NY, but NY keeps page 3, the first page that carries it.
		c.addPage(page(5, "East_NY"));
		TOCNode t = c.getTOC().getTOCNode();

		// The root shows "Report", not the "Contents" label given, and the setGroupBy name gives
		// "Region: East".
		check(t, "Report", 1, 2);
		TOCNode e = (TOCNode) t.getNode(0);
		check(e, "Region: East", 2, 2);
		check((TOCNode) e.getNode(0), "City Boston %", 2, 0);
		check((TOCNode) e.getNode(1), "City NY %", 3, 0);
		TOCNode w = (TOCNode) t.getNode(1);
		check(w, "Region: West", 4, 1);
		check((TOCNode) w.getNode(0), "City LA %", 4, 0);
	}

	@Test
	void aGroupWithoutAHeaderPointsToPageOneAndNoGroupsGiveNoTree() {
		DSGroupModel m = new DSGroupModel(new int[0], -1);
		DSLeafGroup root = group(null, m, null);
		DSLeafGroup only = group(root, m, "Q1");
		TOCConverter c = new TOCConverter(new DSLeafGroup[][] { { only } }, "Contents", null);
		// Page 7 carries no headers, so Q1 points to page 1.
		c.addPage(page(7));
		check((TOCNode) c.getTOC().getTOCNode().getNode(0), "Q1", 1, 0);

		// No groups at all give no root node.
		assertNull(new TOCConverter(new DSLeafGroup[][] { {} }, "Contents", null).getTOC().getTOCNode());
	}
}
