/*
 * Looks up global NLS entries by locale: a font entry by face and size, and a text entry by
 * element type and key. It does not extend Remote.
 */
package jet.server.intf.jrs;

import java.rmi.RemoteException;
import java.util.Locale;
import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.TextNLSEntry;

public interface RemoteNLSManager {

	void getAvailableEncoding() throws RemoteException;

	FontNLSEntry getGlobalNLS(Locale locale, String originalFace, int originalSize);

	TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key);

	boolean hasGlobalNLS(Locale locale);
}
