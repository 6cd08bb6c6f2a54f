/*
 * Declares the two HelpService lookups as RMI remote calls, each of which can fail with
 * RemoteException.
 */
package com.mirevo.web.modules.webreport;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The HelpService over RMI.
 */
public interface RemoteHelpService extends Remote {

	public String getHelpPath(String helpId) throws RemoteException;

	public String getRealPath(String helpPath) throws RemoteException;
}
