package jet.server.db.model;

import jet.server.api.admin.cfg.custom.CustomField;

/** The value of a custom field on a node (by its ID, or by its path for a dynamic node). */
public class CustomFieldValueModel {

	private String value;

	private int nodeId;

	private String nodeRealPath;

	private Object fieldId;

	private CustomField field;

	public CustomFieldValueModel() {
	}

	/** A value read back with its field. */
	public CustomFieldValueModel(CustomField field, String value) {
		this.field = field;
		this.value = value;
	}

	public void setNodeId(int id) {
		this.nodeId = id;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeRealPath(String absolutePath) {
		this.nodeRealPath = absolutePath;
	}

	public String getNodeRealPath() {
		return nodeRealPath;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public CustomField getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public void setFieldId(Object id) {
		this.fieldId = id;
	}

	public Object getFieldId() {
		return fieldId;
	}
}
