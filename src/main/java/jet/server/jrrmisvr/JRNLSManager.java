/*
 * Forwards the server's translation lookups to a RemoteNLSManager supplied at construction. Each
 * of the three methods passes its arguments straight through and returns the remote answer, with
 * nothing cached locally.
 */
package jet.server.jrrmisvr;

import java.util.Locale;

import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.TextNLSEntry;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.intf.resource.NLSManager;

/**
 * The translations of a remote report server (the cluster's admin server), reached by RMI.
 */
public class JRNLSManager implements NLSManager {

	/**
	 * Set once by the constructor; every call goes through it, so a null value fails on the first
	 * lookup.
	 */
	private final RemoteNLSManager remote;

	public JRNLSManager(RemoteNLSManager remote) {
		this.remote = remote;
	}

	public FontNLSEntry getGlobalNLS(Locale locale, String originalFace, int originalSize) {
		return remote.getGlobalNLS(locale, originalFace, originalSize);
	}

	public TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key) {
		return remote.getGlobalNLS(locale, elementType, key);
	}

	public boolean hasGlobalNLS(Locale locale) {
		return remote.hasGlobalNLS(locale);
	}
}
