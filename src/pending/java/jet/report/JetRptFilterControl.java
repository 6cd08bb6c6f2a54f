package jet.report;

import java.util.List;
import java.util.Vector;
import jet.controls.JetUnitNumber;

public class JetRptFilterControl extends JetRptControl implements OnScreenFilter {

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public List<OnScreenFilter.OSFEntry> getFilterEntries() {
		throw new UnsupportedOperationException("not written yet");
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

	public List<OnScreenFilter.OSFEntry> getFilterEntries() {
		throw new UnsupportedOperationException("not written yet");
	}

}
