package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.value;

import java.util.Iterator;
import java.util.Map;

/**
 * Non-breaking spaces in property values sent back by the page: the viewer writes each space of
 * a value as the HTML "&amp;nbsp;", which the browser gives back as the character U+00A0.
 */
public final class NBSP {

	/** The character a browser reads a non-breaking space as. */
	private static final char CHAR = '\u00a0';

	private NBSP() {
	}

	/**
	 * Turns the non-breaking spaces of every string value of the properties back into spaces.
	 */
	public static void ConvertValueSpace(Map properties) {
		for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			Object v = e.getValue();
			if (v instanceof String && ((String) v).indexOf(CHAR) >= 0)
				e.setValue(((String) v).replace(CHAR, ' '));
		}
	}
}
