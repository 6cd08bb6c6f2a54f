package jet.util;

import java.util.Properties;

/**
 * Properties read from a file of ASCII (ISO 8859-1) text, as java.util.Properties reads them.
 */
public class AsciiProperties extends Properties {
	private static final long serialVersionUID = 1L;

	public AsciiProperties() {
		super();
	}
}
