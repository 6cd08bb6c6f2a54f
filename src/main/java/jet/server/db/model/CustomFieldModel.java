package jet.server.db.model;

import jet.server.api.admin.cfg.custom.CustomField;

/** A custom field of the resources (a row of the custom field table). */
public class CustomFieldModel implements CustomField {

	private final Integer id;

	private final String name;

	public CustomFieldModel(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Object getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
