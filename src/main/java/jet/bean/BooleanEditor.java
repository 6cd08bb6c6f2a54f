/*
 * Property editor offering the tags "yes" and "no". Its initialization string wraps an unquoted
 * value in quotes, so yes becomes "yes", and null stays null.
 */
package jet.bean;

import java.beans.PropertyEditorSupport;

public class BooleanEditor extends PropertyEditorSupport {

	public String[] getTags() {
		String[] result = { "yes", "no" };
		return result;
	}

	public String getJavaInitializationString() {
		String v = (String) getValue();
		if (v != null && v.indexOf("\"") == -1) {
			v = "\"" + v + "\"";
		}

		return v;
	}
}
