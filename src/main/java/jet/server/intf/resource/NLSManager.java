/*
 * Looks up global NLS entries for a Locale: a FontNLSEntry by orfinalFace and an int, or a
 * TextNLSEntry by element type and key.
 */
package jet.server.intf.resource;

import jet.server.api.nls.TextNLSEntry;

import java.util.Locale;
import jet.server.api.nls.FontNLSEntry;

public interface NLSManager {

	FontNLSEntry getGlobalNLS(Locale resultLocale, String orfinalFace, int i);

	TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key);

	boolean hasGlobalNLS(Locale resultLocale);
}
