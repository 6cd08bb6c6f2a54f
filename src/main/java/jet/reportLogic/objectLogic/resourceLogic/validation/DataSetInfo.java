/*
 * Snapshot of one data set's names, built once in the constructor: its resource names and
 * business-layer column names, with the column names extended by on-the-fly formula and dynamic
 * measure names when a report is given. Both lists are stored trimmed and upper-cased, and the
 * getters return those same Vector instances.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.ireport.IReport;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;

public final class DataSetInfo {
    private JetRptDataSet dataset;
    private Vector<String> allResourceNames;
    private JetUUniverse universe;
    private Vector<String> allBlNames;
    private IReport report;
    private int datasetResourceType;

    /**
     * The report may be null, in which case no Scope is built and only the data set's own column
     * names are kept. The dataset must be non-null because its resource type is read at once.
     */
    public DataSetInfo(JetUUniverse universe, JetRptDataSet dataset, IReport report) {
        long begin = System.currentTimeMillis();
        this.universe = universe;
        this.dataset = dataset;
        this.report = report;
        datasetResourceType = dataset.getDataResourceType();
        allResourceNames = ObjectLogicFactory.getDataSetLogic().getResourceNames(dataset, 0);
        allBlNames = ObjectLogicFactory.getDataSetLogic().getBlColumnNames(dataset, 0);
        if (report != null) {
            Scope scope = new Scope(report, universe, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType());
            Vector flyFormulaList = scope.getOnTheFlyFormulaList();
            Vector flyMeasureList = scope.getDynamicMeasureList();
            // Qualified formula and measure names are appended before the normalization below, so
            // they are upper-cased too; for example, " Sales " is stored as "SALES".
            for (int i = 0; i < flyFormulaList.size(); i++) {
                JetRptFlyFormula f = (JetRptFlyFormula) flyFormulaList.get(i);
                allBlNames.add(f.getBLQualifyName());
            }
            for (int i = 0; i < flyMeasureList.size(); i++) {
                JetRptFlyMeasure m = (JetRptFlyMeasure) flyMeasureList.get(i);
                allBlNames.add(m.getBLQualifyName());
            }
        }
        for (int i = 0; i < allResourceNames.size(); i++) {
            String str = allResourceNames.get(i);
            allResourceNames.set(i, str.trim().toUpperCase());
        }
        for (int i = 0; i < allBlNames.size(); i++) {
            String str = allBlNames.get(i);
            allBlNames.set(i, str.trim().toUpperCase());
        }
        long duration = System.currentTimeMillis() - begin;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "[DataSetChangeValidation] Init DataSetInfo costs: " + duration + ToString());
        }
    }

    /**
     * This is not an override of toString. The class keeps Object's toString, so the embedded this
     * prints the default class name and hash.
     */
    public String ToString() {
        return "DataSetInfo: " + this + "(universe=" + universe + "; dataset=" + dataset + "; report=" + report + ")";
    }

    public Vector<String> getAllBlNames() {
        return allBlNames;
    }

    public Vector<String> getAllResourceNames() {
        return allResourceNames;
    }

    public JetRptDataSet getDataSet() {
        return dataset;
    }

    public JetUUniverse getUniverse() {
        return universe;
    }

    /**
     * Returns null when the report is absent or is an IReport that is not a JetRptReport.
     */
    public JetRptReport getReport() {
        if (report instanceof JetRptReport) {
            return (JetRptReport) report;
        }
        return null;
    }

    public boolean isQueryInfo() {
        // resource type 0 denotes a query
        return datasetResourceType == 0;
    }

    /**
     * Builds a fresh Scope on every call, even when report is null, whereas the constructor skips
     * the Scope in that case.
     */
    public Scope getScope() {
        Scope scope = new Scope(report, universe, dataset.getDataSourceName(), dataset.getQueryName(), dataset.getBlName(), dataset.getDataResourceType());
        return scope;
    }
}
