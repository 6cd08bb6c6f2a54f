/*
 * Answers whether a locale has global national-language data and looks up its entries. Text
 * entries are found by element type and key, and font entries by face and size.
 */
package jet.server.jrc.resource.nls;

import jet.server.api.nls.TextNLSEntry;

import jet.server.api.nls.FontNLSEntry;

import java.util.Locale;

import jet.server.intf.resource.NLSManager;

public class NLSManagerImpl implements NLSManager {

	public boolean hasGlobalNLS(Locale resultLocale) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The two getGlobalNLS overloads differ only in argument order. An int followed by a String
	 * returns a TextNLSEntry, and a String followed by an int returns a FontNLSEntry.
	 */
	public TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FontNLSEntry getGlobalNLS(Locale resultLocale, String orfinalFace, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
