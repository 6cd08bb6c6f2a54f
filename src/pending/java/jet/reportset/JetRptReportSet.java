package jet.reportset;

import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.report.JetRptContainer;
import jet.universe.JetUUniverse;

public class JetRptReportSet extends JetRptContainer implements JetRootable<JetObject> {

	public JetString universeName = new JetString(this, "UniverseName");

	public JetString major = new JetString(this, "Major");

	public JetString minor = new JetString(this, "Minor");

	public JetString importParamValues = new JetString(this, "ImportParamValues");

	public JetString dot3 = new JetString(this, "Dot3");

	public JetString BuildNumber = new JetString(this, "BuildNumber");

	public JetString paraListAuto = new JetString(this, "ParaListAuto");

	public JetRptReport getReport(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCurReportId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllReportsName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getCurReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCatalogName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataSet getDataSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFullFileName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getDataSetIds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReports getReports() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDataSets() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUniverse(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReportView(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void free() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSet[] getAllDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getOpenedRptNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getSortParameter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurReportId(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getBindUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCached(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPath(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getPath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBoundled() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void refer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRefCount() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllRptViewNames(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDispName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTplName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBoundUniverse(JetUUniverse arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFullFileName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addReport(JetRptReport arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addDataSet(JetRptDataSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getOpenedRptDisplayNames() {
		throw new UnsupportedOperationException("not written yet");
	}

}
