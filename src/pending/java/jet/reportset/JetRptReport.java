package jet.reportset;

import java.util.Stack;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.ireport.IReport;
import jet.ireport.IRptBody;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.report.JetRptViews;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.conditionalFormatting.JetRptConditionalFormatSet;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.mode.JetRptModeContainer;
import jet.report.mode.actions.JetRptActionContainer;
import jet.reportset.exportoption.ExportOption;
import jet.universe.JetUUniverse;

public class JetRptReport extends JetRptReportPanel implements IReport {

	public JetString universeName = new JetString(this, "UniverseName");

	public JetString columned = new JetString(this, "Columned");

	public JetString stlGroup = new JetString(this, "StlGroup");

	public String sNRootLabel;

	public JetString noTempFile = new JetString(this, "NoTempFile");

	public JetBoolean nationalLanguageSupport = new JetBoolean(this, "NationalLanguageSupport");

	public JetString fastPass = new JetString(this, "FastPass");

	public boolean bNCompressIfNoRecord;

	public String sNNoRecordTip;

	public JetString errorMsg = new JetString(this, "ErrorMsg");

	public JetString beforeRun = new JetString(this, "BeforeRun");

	public JetString afterRun = new JetString(this, "AfterRun");

	public JetString afterInitParameter = new JetString(this, "AfterInitParameter");

	public JetString isColumned = new JetString(this, "IsColumned");

	public JetString pageMode = new JetString(this, "PageMode");

	public boolean bNShowSubHeaderFooter;

	public JetString stlGrpOfDHTML = new JetString(this, "StlGrpOfDHTML");

	public JetString stlGrpOfRST = new JetString(this, "StlGrpOfRST");

	public JetString stlGrpOfHTML = new JetString(this, "StlGrpOfHTML");

	public JetString stlGrpOfExcel = new JetString(this, "StlGrpOfExcel");

	public JetString stlGrpOfPDF = new JetString(this, "StlGrpOfPDF");

	public JetString stlGrpOfText = new JetString(this, "StlGrpOfText");

	public JetString stlGrpOfRTF = new JetString(this, "StlGrpOfRTF");

	public JetString stlGrpOfXML = new JetString(this, "StlGrpOfXML");

	public JetString stlGrpOfPS = new JetString(this, "StlGrpOfPS");

	public JetString stlGrpOfFax = new JetString(this, "StlGrpOfFax");

	public JetString precisionSense = new JetString(this, "PrecisionSense");

	public JetRptReportBody getRptBody() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCurViewName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptView getCurrentViewObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptActionContainer getActionContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportSet getReportset() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStatus(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getResourcePath() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ConditionalFormattingManager getConditionalFormattingManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptView getViewObject(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAllViewName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptModeContainer getModeContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void beforeSave() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPageMode() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportUFormulaSet getUFormulaSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptConditionalFormatSet getConditionalFormatSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurViewName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptDataContainer getConfiguration() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetRptReport getReport(JetObject arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getOpenedViewNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportFormulaClassSet getConditionalFormatClassSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDescription(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptViews getViews() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getUsedDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLevel(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTOC() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearConditionalFormattingManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getBuildInFilterControls() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ExportOption getExportOption() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getExportFormat() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Stack<String> getFontNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public static JetObject getRoot(JetRptReport arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRptBody getIRptBody() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeAllJetUFormulaAndClass() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetObject nameToObject(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
