package jet.report;

import jet.report.specialFunc.SpecialFunction;
import java.util.List;
import java.util.Vector;
import jet.controls.JetUnitNumber;
import jet.report.OnScreenFilter.OSFEntry;

public class JetRptFilterControl extends JetRptControl implements OnScreenFilter {

	/** The filtered columns of this control. */
	private transient List<OnScreenFilter.OSFEntry> filterEntries = new Vector<OnScreenFilter.OSFEntry>();

	public List<OnScreenFilter.OSFEntry> getFilterEntries() {
		return filterEntries;
	}

	public void setFilterEntries(List<OnScreenFilter.OSFEntry> entries) {
		filterEntries = entries == null ? new Vector<OnScreenFilter.OSFEntry>() : entries;
	}

	public boolean isApplyToAllDataContainer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<String> getApplyToInstNames(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBuildInFilterCtrl() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setApplyToAll(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addApplyToInstName(String arg0, List<String> arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCurrentSelects(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getArtificialDataType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getCurrentSelects() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List<String> getAllIdentifies() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isApplyToAllDataContainer(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setCustomValue(boolean arg0, Vector arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void delApplyToInstName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isUseCustomValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getCustomValueList() {
		throw new UnsupportedOperationException("not written yet");
	}

	

	public Object getFormatProperty() {
		throw new UnsupportedOperationException("not written yet");
	}


	public void setSpecialFunction(SpecialFunction arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
