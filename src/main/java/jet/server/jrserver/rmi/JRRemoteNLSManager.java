/*
 * Exports the local NLSManager over RMI so that other cluster members can look up global font and
 * text translations. Each lookup is passed unchanged to the wrapped manager.
 */
package jet.server.jrserver.rmi;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.nls.FontNLSEntry;
import jet.server.api.nls.TextNLSEntry;
import jet.server.intf.jrs.RemoteNLSManager;
import jet.server.intf.resource.NLSManager;

/**
 * Lends the server's translations to the other servers of the cluster by RMI.
 */
public class JRRemoteNLSManager extends UnicastRemoteObject implements RemoteNLSManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the manager is never serialized with this object; remote callers reach it only
	 * through the object's stub.
	 */
	private final transient NLSManager nlsManager;

	public JRRemoteNLSManager(NLSManager nlsManager) throws RemoteException {
		// The object is exported on the server's fixed RMI port setting; a port of 0 lets RMI pick
		// any free port.
		super(CSUtil.parseInt(ServerEnv.getRMIServerFixedPort(), 0));
		this.nlsManager = nlsManager;
	}

	/** Answers whether the manager can be reached. */
	public void getAvailableEncoding() {
	}

	public FontNLSEntry getGlobalNLS(Locale locale, String originalFace, int originalSize) {
		return nlsManager.getGlobalNLS(locale, originalFace, originalSize);
	}

	public TextNLSEntry getGlobalNLS(Locale locale, int elementType, String key) {
		return nlsManager.getGlobalNLS(locale, elementType, key);
	}

	public boolean hasGlobalNLS(Locale locale) {
		return nlsManager.hasGlobalNLS(locale);
	}
}
