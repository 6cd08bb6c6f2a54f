/*
 * Combobox for date values that adds a dateTime flag, read and set through its accessors; its
 * render writes no output.
 */
package jet.server.ui;

import java.io.IOException;
import java.io.Writer;

public class DateCombobox extends Combobox {
	
	private boolean dateTime;	
	
	public DateCombobox(String name, String value) {
		super(name, value);
	}
	
	public boolean isDateTime() {
		return dateTime;
	}
	public void setDateTime(boolean dateTime) {
		this.dateTime = dateTime;
	}
	
	public void render(Writer out) throws IOException {
	}
}
