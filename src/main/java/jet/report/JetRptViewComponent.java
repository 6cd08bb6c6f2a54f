package jet.report;

import java.util.List;
import java.util.Map;
import jet.controls.JetReference;
import jet.controls.JetString;

public class JetRptViewComponent extends JetRptContainer {

	public JetReference refObject = new JetReference(this, "RefObject");

	public String viewName;

	public boolean isPropertyMappingEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getReferToObject() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map<String, List<String>> getPropertyMappingHash() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addPropertyMappingValue(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setPropertyMappingValue(String arg0, String arg1, int arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean deletePropertyMapping(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
