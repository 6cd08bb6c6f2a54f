package jet.report;

import java.util.Vector;
import jet.controls.JetBytes;
import jet.controls.JetVector;
import jet.controls.JetString;
import jet.exception.UserException;
import jet.universe.JetUUniverse;
import jet.rptservice.util.ReportTools;
import jet.util.TreeIterater;

public class JetRptDataSource extends JetRptContainer {

	/** The catalog the data source is resolved in. */
	private transient JetUUniverse universe;

	private transient Vector mappingFlds = new Vector();


	public JetString sourceName = new JetString(this, "SourceName");

	public String sNQueryName;

	public JetString uQueryName = new JetString(this, "UQueryName");

	public String sNSourceName;

	private JetBytes formulae = new JetBytes(this, "Formulae");

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setUniverse(JetUUniverse unv) {
		universe = unv;
	}

	/** The compiled formula class of the catalog a bundle binds into the report, saved with the report. */
	public void setFormulae(byte[] classCode) {
		formulae.set(classCode);
	}

	/**
	 * Gathers the mapping names the report of the data source uses (as addMappingNames), once
	 * each, in the order met.
	 */
	public void addMappngFldsToDS() throws UserException {
		Vector names = new Vector();
		addMappingNames(names, getParent());
		mappingFlds = names;
	}

	/**
	 * Adds to names the mapping names the objects under root use (those its fields show, the
	 * parameters its parameter fields show, those its groups are by and its charts' categories,
	 * series and values), once each, in the order met.
	 */
	public static void addMappingNames(Vector names, Object root) {
		TreeIterater it = new TreeIterater(root, false);
		Object o;
		while ((o = it.next()) != null) {
			if (o instanceof JetRptParameterField)
				ReportTools.addMappingNames(names, ((JetRptParameterField) o).param.get());
			else if (o instanceof JetRptField)
				ReportTools.addMappingNames(names, ((JetRptField) o).columnName.get());
			else if (o instanceof JetRptGroupPanel && !(o instanceof JetRptReportPanel))
				ReportTools.addMappingNames(names, ((JetRptGroupPanel) o).groupBy.get());
			else if (o instanceof JetRptChartPlatform) { // as ChartHandler makes it: categories, series, values
				JetRptChartPlatform chart = (JetRptChartPlatform) o;
				for (JetVector v : new JetVector[] { chart.group1, chart.group2, chart.value })
					for (String name : v.toStringArray())
						ReportTools.addMappingNames(names, name);
			} else if (o instanceof jet.report.chart.JetRptChartPlatform) // as the engine reads it
				for (String name : ((jet.report.chart.JetRptChartPlatform) o).getMappingNames())
					ReportTools.addMappingNames(names, name);
		}
	}

	/** The mapping names addMappngFldsToDS gathered. */
	public Vector getMappingFlds() {
		return mappingFlds;
	}

	/** The formulas of the catalog that the query of the data source can use. */
	public Vector getAllFomulasInCurQuery() {
		return universe.getDatabase(sourceName.get()).getAllFomulasValidToQuery(uQueryName.get());
	}

	/** The summaries of the catalog that the query of the data source can use. */
	public Vector getSummariesInCurQuery() {
		return universe.getDatabase(sourceName.get()).getAllSumsValidToQuery(uQueryName.get());
	}

	/** The fields of the query of the data source. */
	public Vector getAllColumnsInCurQry() {
		return universe.getQueriableByResourceName(sourceName.get(), uQueryName.get()).getFields();
	}

	/** The catalog bound into the report (held as a child of the data source), or null. */
	public JetUUniverse getBindUniverse() {
		return (JetUUniverse) firstChild(JetUUniverse.class);
	}
}
