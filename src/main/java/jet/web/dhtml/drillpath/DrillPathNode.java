package jet.web.dhtml.drillpath;

import jet.util.DbValueComparer;

/**
 * A step of a drill path: the field drilled (name and display name), the value drilled to, and
 * the link the viewer shows for it.
 */
public class DrillPathNode {
	private String name;
	private String display;
	private String value;
	private DbValueComparer fullValue;
	private String link;

	public DrillPathNode(String name, String display) {
		this.name = name;
		this.display = display;
	}

	public String getName() {
		return name;
	}

	public String getDisplay() {
		return display;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** True when the step drilled to a value. */
	public boolean hasValue() {
		return value != null;
	}

	public DbValueComparer getFullValue() {
		return fullValue;
	}

	public void setFullValue(DbValueComparer fullValue) {
		this.fullValue = fullValue;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
