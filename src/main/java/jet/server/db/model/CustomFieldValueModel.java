package jet.server.db.model;

import jet.server.api.admin.cfg.custom.CustomField;

public class CustomFieldValueModel {

	private String value;

	public void setNodeId(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNodeRealPath(String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CustomField getField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getValue() {
		return value;
	}

	public void setFieldId(Object id) {
		throw new UnsupportedOperationException("not written yet");
	}
}
