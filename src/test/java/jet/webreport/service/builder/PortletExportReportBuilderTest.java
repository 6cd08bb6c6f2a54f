package jet.webreport.service.builder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Pieces the portlet HTML builder writes for each report object: its position style and its attributes. */
class PortletExportReportBuilderTest {

	@Test
	void positionStyleAndAttributes() {
		assertEquals(" left:10px; top:20px;  width:30px;  height:40px; ", PortletExportReportBuilder.formatS(10, 20, 30, 40));
		// -1 leaves a size out
		assertEquals(" left:10px; top:20px;  height:30px; ", PortletExportReportBuilder.formatS(10, 20, -1, 30));
		assertEquals(" left:0px; top:0px; ", PortletExportReportBuilder.formatS(0, 0, -1, -1));
		assertEquals("color:red; ", PortletExportReportBuilder.formatS("color", "red"));

		// an attribute with no value is not written
		assertEquals(" title=\"Sales\" ", PortletExportReportBuilder.formatP("title", "Sales"));
		assertEquals("", PortletExportReportBuilder.formatP("title", ""));
		assertEquals("", PortletExportReportBuilder.formatP("title", null));
		StringBuffer sb = new StringBuffer("<div");
		PortletExportReportBuilder.formatP(sb, "id", PortletExportReportBuilder.fid("7"));
		assertEquals("<div id=\"jro_7\" ", sb.toString());
	}
}
