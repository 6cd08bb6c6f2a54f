package jet.rptservice.engine.infocenter;

import jet.rptservice.api.infocenter.IDataSetCenter;



import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptengine.JReportEngine;
import jet.formula.JavaFormula;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;

public class ReportSetCenter {

	private JRptSetEngine rptSetEngine;

	/** The center of each data set the run uses, by data set name. */
	private Hashtable<String, DataSetCenter> htDataSetCenter = new Hashtable<String, DataSetCenter>();

	/** The last serial number handed out to the run's objects. */
	private int serialNo;

	public ReportSetCenter(JRptSetEngine rptSetEngine) {
		this.rptSetEngine = rptSetEngine;
	}

	public DataSetCenter getDataSetCenter(String arg0) {
		return arg0 == null ? null : htDataSetCenter.get(arg0);
	}

	public DataSetInfo getDataSetInfo(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDataSetNames() {
		return htDataSetCenter.keySet().toArray(new String[htDataSetCenter.size()]);
	}

	public String[] getDataSetParamsWithCache(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getQueryParamsWithCache(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportCenter getReportCenter(String arg0) {
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(arg0);
		return rptEngine == null ? null : rptEngine.getReportCenter();
	}

	public ReportViewCenter getReportViewCenter(String arg0, String arg1) {
		JReportEngine viewEngine = rptSetEngine.getReportViewEngine(arg0, arg1);
		return viewEngine == null ? null : viewEngine.getReportViewCenter();
	}

	public JetRptReportSet getRptSet() {
		return rptSetEngine.getReportSet();
	}

	public JRptSetEngine getRptSetEngine() {
		return rptSetEngine;
	}

	public String getRptSetName() {
		return rptSetEngine.getRptSetName();
	}

	public int getSerialNo() {
		return ++serialNo;
	}

	/** The names of the data sets the views of the reports use. */
	public Vector getUsedDataSet(String[] rptNames, Vector[] viewNames) {
		Vector<String> names = new Vector<String>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			for (int j = 0; viewNames[i] != null && j < viewNames[i].size(); j++) {
				JetRptReport view = getRptSet().getReportView(rptNames[i], (String) viewNames[i].get(j));
				addUsedDataSets(view, names);
			}
		}
		return names;
	}

	/** The names of the data sets the reports use, of the given kind. */
	public Vector getUsedDataSet(int type) {
		// the kind of reports: 0 the current one, 1 the opened ones, 2 all
		JetRptReportSet rptSet = getRptSet();
		String[] rptNames;
		switch (type) {
			case 0:
				rptNames = new String[] { rptSet.getCurReportId() };
				break;
			case 1:
				rptNames = rptSet.getOpenedRptNames();
				break;
			default:
				rptNames = rptSet.getAllReportsName();
		}
		Vector<String> names = new Vector<String>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			String[] views = type == 0 ? new String[] { rpt.getCurViewName() }
					: type == 1 ? rpt.getOpenedViewNames() : rpt.getAllViewName();
			for (int j = 0; views != null && j < views.length; j++)
				addUsedDataSets(rptSet.getReportView(rptNames[i], views[j]), names);
		}
		return names;
	}

	/** The index of this report set in the RSD file it is run on. */
	public int getRsdIndex() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareJavaFormula(JavaFormula arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refreshDataSetCenter(ReportViewCenter arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Adds the names of the data sets the view uses that are not in names yet. */
	private static void addUsedDataSets(JetRptReport view, Vector<String> names) {
		if (view == null)
			return;
		List<JetRptDataSet> used = ObjectLogicFactory.getReportLogic().getUsedDataSet(view);
		for (int k = 0; used != null && k < used.size(); k++) {
			String name = used.get(k).getInstName();
			if (!names.contains(name))
				names.add(name);
		}
	}

}
