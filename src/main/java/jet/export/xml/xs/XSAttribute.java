package jet.export.xml.xs;

/**
 * An attribute as an XML schema declares it: name, type, default value and whether it is
 * required.
 */
public class XSAttribute {

	private String name;
	private String type;
	private String defaultValue;
	private boolean required;

	public XSAttribute(String name, String type) {
		this(name, type, null);
	}

	public XSAttribute(String name, String type, String defaultValue) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDefault() {
		return defaultValue;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
