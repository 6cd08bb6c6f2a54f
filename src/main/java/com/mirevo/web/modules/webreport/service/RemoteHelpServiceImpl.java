/*
 * Forwards help path lookups from RMI callers to a HelpServiceImpl set through setManagedService,
 * acting as the class that HelpServiceImpl.getRemoteClass names.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.modules.webreport.RemoteHelpService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jet.server.service.ManagedService;
import jet.server.service.rmi.RemoteManagedService;

public class RemoteHelpServiceImpl extends UnicastRemoteObject
  implements RemoteHelpService, RemoteManagedService
{
  private static final long serialVersionUID = -8488856942873569701L;
  /**
   * Transient; calls made before setManagedService fail with NullPointerException.
   */
  private transient HelpService service;

  public RemoteHelpServiceImpl()
    throws RemoteException
  {
  }

  public String getHelpPath(String helpId) throws RemoteException
  {
    // A null from the service, for an unknown ID or before init, reaches the caller unchanged.
    return this.service.getHelpPath(helpId);
  }

  public String getRealPath(String helpPath) throws RemoteException
  {
    return this.service.getRealPath(helpPath);
  }

  public void setManagedService(ManagedService service)
  {
    // Only a HelpServiceImpl is accepted; another ManagedService type throws ClassCastException.
    this.service = ((HelpServiceImpl)service);
  }

  public String getProxyClass()
    throws RemoteException
  {
    return "com.mirevo.web.modules.webreport.client.ProxyHelpService";
  } 
}
