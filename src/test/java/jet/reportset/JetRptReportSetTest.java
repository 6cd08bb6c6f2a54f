/*
 * Builds report sets by hand, naming reports and data sets with setInstNameDirectly. It checks
 * lookup by name, then the naming table and the per-prefix counters that createNamingSystem
 * builds. It also covers reference counting and a write and read through RSDTools. Reports sit
 * under a reports container and data sets under a data sets container, and both containers are
 * children of the set.
 */
package jet.reportset;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

import jet.ie.RSDTools;

/** A report set finds its reports and data sets by name and keeps the names of its tree. */
class JetRptReportSetTest {

	/**
	 * Names are set directly so the test controls them, including numbered names such as Report2
	 * that feed the counters.
	 */
	private static JetRptReport report(String name) {
		JetRptReport r = new JetRptReport();
		r.setInstNameDirectly(name);
		return r;
	}

	@Test
	void reportsAndDataSetsAreFoundByName() {
		JetRptReportSet set = new JetRptReportSet();
		assertEquals(0, set.getAllReportsName().length);
		assertNull(set.getCurReport());

		JetRptReport sales = report("Report2");
		JetRptReport costs = report("Costs");
		set.addReport(sales);
		set.addReport(costs);
		// Reports are parented by the set's reports container, not by the set itself, so two
		// reports still leave the set with one child.
		assertSame(set.getReports(), sales.getParent());
		assertEquals(1, set.getChildren().size());
		assertArrayEquals(new String[] { "Report2", "Costs" }, set.getAllReportsName());
		assertSame(costs, set.getReport("Costs"));
		assertNull(set.getReport("Missing"));
		// A null or unknown name returns null instead of throwing.
		assertNull(set.getReport(null));
		// The current report is chosen by name and resolved to the object when getCurReport is
		// called.
		set.setCurReportId("Report2");
		assertSame(sales, set.getCurReport());

		JetRptQueryDataSet q = new JetRptQueryDataSet();
		q.setInstNameDirectly("DataSet7");
		set.addDataSet(q);
		// The first data set adds a second child, the data sets container.
		assertEquals(2, set.getChildren().size());
		assertSame(q, set.getDataSet("DataSet7"));
		assertArrayEquals(new String[] { "DataSet7" }, set.getDataSetIds());

		set.setInstNameDirectly("ReportSet1");
		set.getReports().setInstNameDirectly("Reports1");
		set.getDataSets().setInstNameDirectly("DataSets1");
		// All names, the containers' included, are set before createNamingSystem so the table
		// holds them.
		set.createNamingSystem();
		assertSame(costs, set.getNamingTable().get("Costs"));
		assertSame(q, set.getNamingTable().get("DataSet7"));
		assertSame(set, set.getNamingTable().get("ReportSet1"));
		// New names go on from the highest number given after each prefix.
		assertEquals(Integer.valueOf(2), set.getNamingCount().get("Report"));
		assertEquals(Integer.valueOf(1), set.getNamingCount().get("ReportSet"));
		// Costs has no number after a prefix, so it has no counter entry.
		assertNull(set.getNamingCount().get("Costs"));

		set.refer();
		set.free();
		set.free();
		assertEquals(0, set.getRefCount());
	}

	@Test
	void reportSetWrittenAndReadBackFindsItsCurrentReport() throws Exception {
		JetRptReportSet set = new JetRptReportSet();
		set.setInstNameDirectly("ReportSet1");
		set.universeName.set("sales.cat");
		set.addReport(report("Report1"));
		set.addReport(report("Report3"));
		set.setCurReportId("Report3");
		JetRptQueryDataSet q = new JetRptQueryDataSet();
		q.setInstNameDirectly("DataSet1");
		set.addDataSet(q);

		RSDTools tools = new RSDTools(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		tools.writeReportSet(out, set);
		// The set is written to a byte buffer and read back from the same bytes, with no file
		// involved.
		JetRptReportSet back = tools.loadRptReportSet(new ByteArrayInputStream(out.toByteArray()));

		// The universeName set before writing comes back as the catalog name.
		assertEquals("sales.cat", back.getCatalogName());
		assertArrayEquals(new String[] { "Report1", "Report3" }, back.getAllReportsName());
		// The current report, Report3, survives by name and resolves to the loaded object.
		assertSame(back.getReport("Report3"), back.getCurReport());
		assertSame(back.getDataSet("DataSet1"), back.getNamingTable().get("DataSet1"));
		// The loaded set rebuilds its counters: Report1 and Report3 give 3 for the Report prefix,
		// the highest number after it.
		assertEquals(Integer.valueOf(3), back.getNamingCount().get("Report"));
	}
}
