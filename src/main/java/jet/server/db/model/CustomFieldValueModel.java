package jet.server.db.model;

import jet.server.api.admin.cfg.custom.CustomField;

public class CustomFieldValueModel {

	public void setNodeId(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNodeRealPath(String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setValue(String value) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CustomField getField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFieldId(Object id) {
		throw new UnsupportedOperationException("not written yet");
	}
}
