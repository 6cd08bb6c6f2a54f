/*
 * Builds report sets in memory, marks object properties as driven by formulas, business-logic
 * columns and run-time columns, and parses the sets with RptSetInfoFactory into per-report and
 * per-container info. The tests check which objects count as containers, how a container links to
 * its parent, and which names each container collects, with a descriptor for each. They also check
 * that a chart's category sort-by names are kept under one key. A report's info is looked up by
 * name, and the same name gives back the same object.
 */
package jet.rptservice.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jet.report.JetRptDBField;
import jet.report.JetRptTextBox;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.MappingNamesourceDesc;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.util.ReportTools;
import jet.BehindLicence;
import chart.ChartDefinition;

/**
 * Before a report runs, its template is parsed into per-container info: which container holds
 * which, and which names (formulas, business columns, other fields) each container's objects
 * take their properties from.
 */
class ReportDirectParseTest {

	@BeforeEach
	void pass() {
		BehindLicence.pass();
	}

	@AfterEach
	void reset() {
		BehindLicence.reset();
	}

	@Test
	void namesThePropertiesDependOnAreCollectedPerContainer() throws Exception {
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		JetRptReport rpt = set.getCurReport();
		BasicComponentLogic logic = ObjectLogicFactory.getBasicComponentLogic();
		JetRptDBField field = new JetRptDBField();
		logic.add(rpt.getRptBody(), field, -1);
		field.setInstName("Field1");
		// Sets three sources: the font name follows a formula, bold follows a business-logic
		// column, and italic follows a run-time column whose name carries a suffix after the
		// delimiter.
		field.fontName.setChangeByFmtt("Font_Fml");
		field.bold.setChangeByBL("orders.isBold");
		field.italic.setChangeByObject("Italic_Col" + ReportTools.RuntimeColName_DELIMITER + "run");
		JetRptTextBox box = new JetRptTextBox();
		logic.add(rpt.getRptBody(), box, -1);
		box.setInstName("Box1");
		// The text box's x follows its own column; because the box is a container, that name is
		// recorded under Box1, not the body.
		box.x.setChangeByObject("Left_Col");

		RptSetDirectInfo info = RptSetInfoFactory.createRptSetDirectInfo(set);
		String name = set.getAllReportsName()[0];
		ReportDirectInfo rptInfo = info.getReportDirectInfo(name);
		// Looking the same report up twice returns the identical info object.
		assertSame(rptInfo, info.getReportDirectInfo(name));
		String body = rpt.getRptBody().getInstName();
		// Only the body and the text box are containers here; the DB field is not.
		assertEquals(Set.of(body, "Box1"), Set.of(rptInfo.getAllDataContainerName()));
		DataContainerDirectInfo bodyInfo = rptInfo.getContainerDirectInfo(body);
		// Box1's parent info is the body's own info object, and the body has no parent, so it gets
		// null.
		assertSame(bodyInfo, rptInfo.getContainerParentDirectInfos("Box1"));
		assertNull(rptInfo.getContainerParentDirectInfos(body));

		Hashtable names = bodyInfo.getMappingNameDescs();
		// upper-cased, and a run-time column name is cut at its delimiter
		assertEquals(Set.of("FONT_FML", "ORDERS.ISBOLD", "ITALIC_COL"), names.keySet());
		// The bold source is recorded under the field's instance name with property name Bold, and
		// it is flagged as a business-logic name.
		MappingNamesourceDesc bl = (MappingNamesourceDesc) ((Vector) names.get("ORDERS.ISBOLD")).get(0);
		assertEquals("Field1", bl.getObjInstName());
		assertEquals("Bold", bl.getPropName());
		assertTrue(bl.isBl());
		// A formula source is not flagged as business logic, and the font name is recorded as
		// property FontFace.
		MappingNamesourceDesc fml = (MappingNamesourceDesc) ((Vector) names.get("FONT_FML")).get(0);
		assertFalse(fml.isBl());
		assertEquals("FontFace", fml.getPropName());
		// the nested container keeps its own names
		assertEquals(Set.of("LEFT_COL"), rptInfo.getContainerDirectInfo("Box1").getMappingNameDescs().keySet());

		// no data set behind any container
		assertNull(bodyInfo.getDataSetName());
		// With no data set behind any container, the used and total data-set name lists are empty
		// arrays, not null, while an unknown report name gives null.
		assertArrayEquals(new String[0], info.getUsedDataSetNames(new String[] {name}));
		assertArrayEquals(new String[0], info.getDataSetNames());
		assertNull(info.getReportDirectInfo("NoSuchReport"));
	}

	@Test
	void eachSortByOfAChartKeepsItsOwnName() throws Exception {
		JetRptReportSet set = ObjectLogicFactory.getReportSetLogic().createBlankReportSet();
		JetRptReport rpt = set.getCurReport();
		JetRptChartPlatform chart = new JetRptChartPlatform(new ChartDefinition("Region", "Year"));
		// The chart's children are created before the chart is added to the body and named.
		chart.createChildren();
		ObjectLogicFactory.getBasicComponentLogic().add(rpt.getRptBody(), chart, -1);
		chart.setInstName("Chart1");
		chart.categoryGroupInfo.sortBy.set(new Vector<String>(List.of("Amount", "Qty")));

		RptSetDirectInfo info = RptSetInfoFactory.createRptSetDirectInfo(set);
		ReportDirectInfo rptInfo = info.getReportDirectInfo(set.getAllReportsName()[0]);
		// the chart is a container of its own
		Vector pairs = (Vector) rptInfo.getContainerDirectInfo("Chart1").getKeyToSpecMappNameSourceDescs()
				.get("Chart1" + DataContainerDirectInfo.strDelim + DataContainerDirectInfo.CHART_CATEGORY_SORTBY);
		// The sort-by list is stored under the chart's name, the delimiter and the sort-by marker.
		// Each name gets its own pair, in list order, whose first element is the upper-cased name.
		assertEquals(List.of("AMOUNT", "QTY"), List.of(((Object[]) pairs.get(0))[0], ((Object[]) pairs.get(1))[0]));
	}
}
