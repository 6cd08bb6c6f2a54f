/*
 * Checkbox form of Combobox whose render writes nothing; all other behaviour is inherited.
 */
package jet.server.ui;

import java.io.IOException;
import java.io.Writer;

public class Checkbox extends Combobox {

	public Checkbox(String name, String value) {
		super(name, value);
	}	
	public void render(Writer out) throws IOException {
	}		
}
