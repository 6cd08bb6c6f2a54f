/*
 * Builds a report link from a SubReportLinks value with JetLink.getString and sets it on a text
 * field's Link property. It then checks that the target, link type and sub links read back the
 * same, and does the same for a URL link taken from a column.
 */
package jet.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/** A link is set from its text form, as the link edit action writes it, and read back whole. */
class JetLinkTest {

	/**
	 * Fills the three string properties that sub links and parameter links share, and returns the
	 * same object for chaining.
	 */
	private static JetRptSubLink sub(JetRptSubLink s, String main, String op, String subCol) {
		s.mainColumn.set(main);
		s.operator.set(op);
		s.subColumn.set(subCol);
		return s;
	}

	@Test
	void linkToAReportSurvivesItsTextForm() {
		JetRptTextField field = new JetRptTextField();
		JetLink link = new JetLink(field, "Link");
		assertSame(link, field.getLinkProperty());
		assertTrue(link.isEmpty());
		assertFalse(link.linkReport());

		Vector subs = new Vector();
		subs.add(sub(new JetRptSubLink(), "Customer ID", "=", "Cust"));
		// A parameter link carries no operator; it comes back as a JetRptParamLink with the
		// operator still null.
		subs.add(sub(new JetRptParamLink(), "Region", null, "pRegion"));
		SubReportLinks value = new SubReportLinks();
		// With no view given, the assembled name parses back with a null third part.
		value.rptName = JetRptField.assembleRptName("orders.cls", "Detail", null);
		value.links = subs;
		link.set(JetLink.getString(0, value));

		assertTrue(link.linkReport());
		// Type 0, the first argument to getString, is a report link; the URL link below reads back
		// as type 1.
		assertEquals(0, link.getLinkType());
		String[] target = JetRptField.parseRptName(link.getLink().rptName);
		assertEquals("orders.cls", target[0]);
		assertEquals("Detail", target[1]);
		assertNull(target[2]);
		Vector back = link.getLink().links;
		assertEquals(2, back.size());
		assertEquals(JetRptSubLink.class, back.get(0).getClass());
		assertEquals("Customer ID", ((JetRptSubLink) back.get(0)).getMainColumn());
		assertEquals("=", ((JetRptSubLink) back.get(0)).operator.get());
		assertEquals("Cust", ((JetRptSubLink) back.get(0)).subColumn.get());
		assertEquals(JetRptParamLink.class, back.get(1).getClass());
		assertNull(((JetRptSubLink) back.get(1)).operator.get());
		assertEquals("pRegion", ((JetRptSubLink) back.get(1)).subColumn.get());
		// toString gives back the exact text that getString made, so setting a link's own text on
		// it round-trips.
		assertEquals(JetLink.getString(0, value), link.toString());

		// A URL link takes its address from a column and links to no report.
		link.set("");
		// Setting empty text clears the link.
		assertTrue(link.isEmpty());
		link.setURLColumnName("Home Page");
		assertFalse(link.linkReport());
		assertEquals("Home Page", link.getColumnName());
		link.set(link.toString());
		assertEquals(1, link.getLinkType());
		assertEquals("Home Page", link.getColumnName());
		assertNull(link.getReportName());
	}
}
