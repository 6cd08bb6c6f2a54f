package jet.server.intf.jrs;

import java.util.Locale;
import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.TextNLSEntry;

public interface RemoteNLSManager {

	void getAvailableEncoding();

	FontNLSEntry getGlobalNLS(Locale locale, String originalFace, int originalSize);

	TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key);

	boolean hasGlobalNLS(Locale locale);
}
