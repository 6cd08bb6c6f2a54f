package jet.report;

import java.util.List;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.reportset.DataSet;

public class JetRptDataContainer extends JetRptRectangle {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public JetBoolean dataInherit = new JetBoolean(this, "DataInherit");

	public JetReference dataSet = new JetReference(this, "DataSet");

	public JetVector sortBy = new JetVector(this, "SortBy");

	public JetNumber selectN = new JetNumber(this, "SelectN", 0);

	public JetUnitNumber groupBy = new JetUnitNumber(this, "GroupBy", 0);

	public JetString groupType = new JetString(this, "GroupType");

	public JetNumber selectType = new JetNumber(this, "SelectType", 0);

	public JetString keepOthers = new JetString(this, "KeepOthers");

	public JetVector specOprands = new JetVector(this, "SpecOprands");

	public JetVector specNames = new JetVector(this, "SpecNames");

	public JetVector specOperators = new JetVector(this, "SpecOperators");

	public JetVector specOpNum = new JetVector(this, "SpecOpNum");

	public JetString othersName = new JetString(this, "OthersName");

	public JetString selectStartPosition = new JetString(this, "SelectStartPosition");

	public JetVector branch = new JetVector(this, "Branch");

	public JetString groupOrder = new JetString(this, "GroupOrder");

	public JetString styleInherit = new JetString(this, "StyleInherit");

	public JetString name = new JetString(this, "Name");

	public JetString cache = new JetString(this, "Cache");

	public JetString styleFile = new JetString(this, "StyleFile");

	public JetVector styleList = new JetVector(this, "StyleList");

	public JetString runTimeInstName = new JetString(this, "RunTimeInstName");

	public JetRptSectionPagePanel getPage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<JetRptMsgToActionItem> getAllMessageToItemList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DataSet getDataSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSecurity() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getGroupFilters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptExdColumns getColumnAttrs() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setColumnAttrs(JetRptExdColumns arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void fullDestory() {
		throw new UnsupportedOperationException("not written yet");
	}

}
