package jet.server.intf.jrs;

import java.util.Locale;
import jet.server.api.nls.FontNLSEntry;

public interface RemoteNLSManager {

	void getAvailableEncoding();

	FontNLSEntry getGlobalNLS(Locale locale, String originalFace, int originalSize);

	boolean hasGlobalNLS(Locale locale);
}
